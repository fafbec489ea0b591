/*
 * Countdown that dismisses the given dialog when time runs out; ticks do nothing.
 */
package uidt.net.lock.util;

import android.app.Dialog;
import android.os.CountDownTimer;

public class DismissTimer extends CountDownTimer {

    private Dialog dialog;
    public DismissTimer(long millisInFuture, long countDownInterval,Dialog dialog) {
        super(millisInFuture, countDownInterval);
        this.dialog=dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Dismisses only if the dialog is still showing, and only then drops the reference.
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog=null;
            }
        }
    }
}
