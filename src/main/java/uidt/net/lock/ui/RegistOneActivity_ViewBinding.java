/*
 * Connects RegistOneActivity's four annotated fields and onRegistOneClick to the layout. The
 * get-code link, next button and back view each get a debouncing listener that forwards to the
 * handler. Those three views are remembered so unbind can remove their listeners. unbind also
 * clears the activity's fields and throws if called twice.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class RegistOneActivity_ViewBinding implements Unbinder {
  private RegistOneActivity target;

  private View viewHqYzm;
  private View viewRegistNext;
  private View viewBackRegist;

  @UiThread
  public RegistOneActivity_ViewBinding(final RegistOneActivity target, View source) {
    this.target = target;

    View view;
    target.etRegistPhone = Utils.findRequiredViewAsType(source, R.id.et_regist_phone, "field 'etRegistPhone'", EditText.class);
    // A missing id makes findRequiredView throw with this description, so the layout must contain
    // every bound view.
    view = Utils.findRequiredView(source, R.id.tv_hq_regist_yzm, "field 'tvHqRegistYzm' and method 'onRegistOneClick'");
    target.tvHqRegistYzm = Utils.castView(view, R.id.tv_hq_regist_yzm, "field 'tvHqRegistYzm'", TextView.class);
    viewHqYzm = view;
    // Repeated rapid taps are filtered by the debouncing listener before reaching
    // onRegistOneClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistOneClick(p0);
      }
    });
    target.etRegistYzm = Utils.findRequiredViewAsType(source, R.id.et_regist_yzm, "field 'etRegistYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_regist_next, "field 'btnRegistNext' and method 'onRegistOneClick'");
    target.btnRegistNext = Utils.castView(view, R.id.btn_regist_next, "field 'btnRegistNext'", Button.class);
    viewRegistNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistOneClick(p0);
      }
    });
    // The back view has no activity field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onRegistOneClick'");
    viewBackRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistOneClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistOneActivity target = this.target;
    // A null target marks a binding that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegistPhone = null;
    target.tvHqRegistYzm = null;
    target.etRegistYzm = null;
    target.btnRegistNext = null;

    // Removing the listeners drops the anonymous callbacks' reference to the activity.
    viewHqYzm.setOnClickListener(null);
    viewHqYzm = null;
    viewRegistNext.setOnClickListener(null);
    viewRegistNext = null;
    viewBackRegist.setOnClickListener(null);
    viewBackRegist = null;
  }
}
