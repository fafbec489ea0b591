/*
 * Connects a screen to the app's command bus. On creation the activity registers a handler with
 * MessageBus, and commands that the hub broadcasts arrive through that handler as onReceive calls
 * until onDestroy unregisters it. The execute methods send commands the other way, either on the
 * calling thread or through the bus's background pool, and they return the same command object.
 * The keyboard helpers show or hide the soft input according to the view that currently has focus.
 */
package lock.open.com.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

import lock.open.com.common.bus.Command;
import lock.open.com.common.bus.MessageBus;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built together with the activity, so the no-argument Handler binds to the looper of the
     * thread that constructs the activity. It holds the activity only weakly, so bus messages
     * still in its queue do not keep a closed screen reachable.
     */
    protected ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageBus.getInstance().registerHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageBus.getInstance().unregisterHandler(handler);
        // Set after unregistering, so isDestroyed stays true for the rest of the object's life.
        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public Command execute(Command request) {
        MessageBus.getInstance().post(request);
        return request;
    }

    public Command executeBackground(Command request) {
        MessageBus.getInstance().postAsync(request);
        return request;
    }

    /**
     * Builds a new Command from its three parts and posts it synchronously, so the hub handles it
     * on the calling thread before this method returns.
     */
    public Command execute(int type, int code, Object payload) {
        Command request = new Command();
        request.setType(type);
        request.setCode(code);
        request.setPayload(payload);

        MessageBus.getInstance().post(request);
        return request;
    }

    /**
     * Works like the method above, but the hub handles the command on a pool thread, so the
     * returned command may not have been handled yet.
     */
    public Command executeBackground(int type, int code, Object payload) {
        Command request = new Command();
        request.setType(type);
        request.setCode(code);
        request.setPayload(payload);

        MessageBus.getInstance().postAsync(request);
        return request;
    }

    /**
     * Ignores every command by default; subclasses override it to react to bus broadcasts.
     */
    public void onReceive(Command command) {
    }

    protected void showKeyboard(boolean shown) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (shown) {
            // With nothing focused there is no view to attach the keyboard to, so the input method
            // is toggled instead of being shown for a view.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a window token, which is taken from the focused view; with nothing
            // focused, nothing happens.
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showKeyboardDelayed(final View view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Checked 200 ms after the call, so if focus has moved away in the meantime the
                // keyboard stays hidden; a null view always shows it.
                if (view == null || view.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200);
    }

    private boolean destroyed = false;

    @Override
    public boolean isDestroyed() {
        // Also true while the activity is finishing, so callers treat a closing screen as gone
        // before onDestroy runs.
        return destroyed || super.isFinishing();
    }

    static class ActivityHandler extends Handler {

        WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message from MessageBus.notifyHandlers carries a Command in obj.
            Command command = (Command) msg.obj;
            BaseActivity activeActivity = activityRef.get();
            if (activeActivity != null) {
                activeActivity.onReceive(command);
            }
        }
    }
}
