/*
 * Connects ChangePwdActivity's three password fields and two clickable views to the layout. Both
 * clickable views get a DebouncingOnClickListener that forwards to onChangePwdClick. The two views
 * are kept in fields so that unbind can remove their listeners. unbind clears every reference and
 * throws if it is called a second time.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    private View viewBack;
    private View viewComplete;

    @UiThread
    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing from the layout or belongs to another
        // view type. The description string names the field in that error.
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etQdNewPwd = Utils.findRequiredViewAsType(source, R.id.et_qd_new_pwd, "field 'etQdNewPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onChangePwdClick'");
        viewBack = view;
        // Debouncing drops a click that arrives before the main thread has handled the previous
        // one, so a quick double tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangePwdClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_pwd_complete, "method 'onChangePwdClick'");
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangePwdClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etQdNewPwd = null;

        // Removing the listeners means the views no longer reach the activity through them.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;

    }
}
