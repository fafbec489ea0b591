/*
 * Gives fragments the same bus access as BaseActivity. A CommandListener proxy forwards bus
 * commands to the abstract onReceive while listening is switched on, which lasts from
 * onActivityCreated until onDestroy. Commands go out through the same MessageBus post and
 * postAsync paths. Runnables posted through the shared handler are skipped if the fragment is no
 * longer added when they run.
 */
package lock.open.com.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import lock.open.com.common.bus.Command;
import lock.open.com.common.bus.CommandListener;
import lock.open.com.common.bus.MessageBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so every fragment instance shares one handler, bound to the looper of the thread
     * that first initializes this class.
     */
    private final static Handler handler = new Handler();

    private CommandListener proxy = new CommandListener() {

        @Override
        public void onCommand(Command request) {
            BaseFragment.this.onReceive(request);
        }
    };

    public abstract void onReceive(Command request);

    private boolean destroyed;

    protected final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared in onActivityCreated and set in onDestroy, so isDestroyed reflects whichever of
        // these two callbacks ran last.
        destroyed = false;
        proxy.setListening(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
        proxy.setListening(false);
    }

    public Command execute(Command request) {
        MessageBus.getInstance().post(request);
        return request;
    }

    public Command executeBackground(Command request) {
        MessageBus.getInstance().postAsync(request);
        return request;
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Checked when the runnable runs, not when it is posted, so work queued before the
                // fragment was removed is dropped.
                if (isAdded()) {
                    runnable.run();
                }
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    runnable.run();
                }
            }
        }, delayMillis);
    }

    protected void showKeyboard(boolean shown) {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no input method service is returned, the call does nothing.
            if (imm != null) {
                if (shown) {
                    if (activity.getCurrentFocus() == null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        imm.showSoftInput(activity.getCurrentFocus(), 0);
                    }
                } else {
                    if (activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

        }
    }
}
