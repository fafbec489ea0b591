/*
 * Android Handler that forwards each message object, cast to Command, to a listener it holds only
 * weakly.
 */
package lock.open.com.common.bus;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ListenerHandler extends Handler
{
  private WeakReference<CommandListener> listener;

  public ListenerHandler(CommandListener paramCommandListener)
  {
    this.listener = new WeakReference(paramCommandListener);
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Once the listener has been garbage collected, messages are dropped; a non-Command obj throws
    // ClassCastException.
    CommandListener localCommandListener = (CommandListener)this.listener.get();
    if (localCommandListener != null)
      localCommandListener.dispatch(this, (Command)paramMessage.obj);
  }
}
