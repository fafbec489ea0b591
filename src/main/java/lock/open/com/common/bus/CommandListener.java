/*
 * Base for objects that receive bus commands through their own ListenerHandler, registered with
 * MessageBus while listening.
 */
package lock.open.com.common.bus;

import android.os.Handler;

public abstract class CommandListener
{
  private Handler handler;

  // Only commands delivered through the currently registered handler are passed on.
  void dispatch(Handler paramHandler, Command paramCommand)
  {
    if (paramHandler == this.handler)
      onCommand(paramCommand);
  }

  public abstract void onCommand(Command paramCommand);

  public void setListening(boolean paramBoolean)
  {
    // Any previous handler is unregistered first, so calling with true twice leaves one fresh
    // registration, and messages still queued for the old handler are dropped by dispatch.
    if (this.handler != null)
    {
      MessageBus.getInstance().unregisterHandler(this.handler);
      this.handler = null;
    }
    if (paramBoolean)
    {
      this.handler = new ListenerHandler(this);
      MessageBus.getInstance().registerHandler(this.handler);
    }
  }
}
