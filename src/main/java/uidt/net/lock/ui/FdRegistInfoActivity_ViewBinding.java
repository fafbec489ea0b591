/*
 * Connects the registration-info screen's views to an FdRegistInfoActivity. The constructor looks
 * up five views in source and stores them in the activity's fields. Two of them, the title back
 * view and the register button, are wired to the activity's onViewClicked through debouncing
 * listeners. unbind undoes all of this and can run only once per binding.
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

public class FdRegistInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; unbind sets it to null, which is what
   * makes a second unbind call fail.
   */
  private FdRegistInfoActivity target;

  /**
   * This view and registBtnView are kept only so unbind can remove the click listeners the
   * constructor set on them.
   */
  private View titleLeftBackView;

  private View registBtnView;

  @UiThread
  public FdRegistInfoActivity_ViewBinding(final FdRegistInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error Butter Knife raises when the
    // id is absent from source, so a layout missing this view fails at bind time rather than
    // later.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "field 'mTitleLeftBackTv' and method 'onViewClicked'");
    target.mTitleLeftBackTv = Utils.castView(view, R.id.title_leftBack_tv, "field 'mTitleLeftBackTv'", TextView.class);
    titleLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    target.mFdRegistInfoActivityAddressEt = Utils.findRequiredViewAsType(source, R.id.fdRegistInfoActivity_address_et, "field 'mFdRegistInfoActivityAddressEt'", EditText.class);
    target.mFdRegistInfoActivityDoorNumberEt = Utils.findRequiredViewAsType(source, R.id.fdRegistInfoActivity_doorNumber_et, "field 'mFdRegistInfoActivityDoorNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fdRegistInfoActivity_regist_btn, "field 'mFdRegistInfoActivityRegistBtn' and method 'onViewClicked'");
    target.mFdRegistInfoActivityRegistBtn = Utils.castView(view, R.id.fdRegistInfoActivity_regist_btn, "field 'mFdRegistInfoActivityRegistBtn'", Button.class);
    registBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FdRegistInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of repeating the
    // clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLeftBackTv = null;
    target.mTitleContentTv = null;
    target.mFdRegistInfoActivityAddressEt = null;
    target.mFdRegistInfoActivityDoorNumberEt = null;
    target.mFdRegistInfoActivityRegistBtn = null;

    // Removing the listeners drops their references to the activity, so these views no longer call
    // into it after unbinding.
    titleLeftBackView.setOnClickListener(null);
    titleLeftBackView = null;
    registBtnView.setOnClickListener(null);
    registBtnView = null;
  }
}
