/*
 * Connects the forgot-password screen's views to a ForgetPwdActivity. Four views are stored in the
 * activity's fields. The get-code label, the next button and the title back view all forward
 * debounced clicks to forgetOnClick, which tells them apart by id. unbind clears the fields,
 * detaches the three listeners and can run only once.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * getCodeView, nextBtnView and titleLeftBackView are kept only so unbind can remove the
   * listeners the constructor set on them.
   */
  private View titleLeftBackView;

  private View getCodeView;

  private View nextBtnView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    // The description string names both the field and the handler in Butter Knife's error when the
    // id is missing, because this view is stored and also clickable.
    view = Utils.findRequiredView(source, R.id.tv_hq_forget_yzm, "field 'tvHqForgetYzm' and method 'forgetOnClick'");
    target.tvHqForgetYzm = Utils.castView(view, R.id.tv_hq_forget_yzm, "field 'tvHqForgetYzm'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetOnClick(v);
      }
    });
    target.etForgetYzm = Utils.findRequiredViewAsType(source, R.id.et_forget_yzm, "field 'etForgetYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_next, "field 'btnForgetNext' and method 'forgetOnClick'");
    target.btnForgetNext = Utils.castView(view, R.id.btn_forget_next, "field 'btnForgetNext'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetOnClick(v);
      }
    });
    // The back view has no field in the activity, so it is looked up only to attach the listener;
    // a layout without it still fails here at bind time.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'forgetOnClick'");
    titleLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A null target means this binding was already unbound, so a second call throws instead of
    // repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etForgetPhone = null;
    target.tvHqForgetYzm = null;
    target.etForgetYzm = null;
    target.btnForgetNext = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    titleLeftBackView.setOnClickListener(null);
    titleLeftBackView = null;
  }
}
