/*
 * Wires ReSetPwdActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view and assigns it to the activity's field. For the four
 * clickable views it also installs a debouncing listener that forwards to resetOnClick. Those
 * views are kept in private fields so unbind can detach their listeners; unbind then clears the
 * activity's fields and may be called only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class ReSetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ReSetPwdActivity target;

  private View viewResetComplete;
  private View viewSzPwdHideShow;
  private View viewQdPwdHideShow;
  private View viewBackReset;

  @UiThread
  public ReSetPwdActivity_ViewBinding(final ReSetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method in this description when
    // the id is missing from the layout, so layout and annotations must stay in sync.
    view = Utils.findRequiredView(source, R.id.btn_reset_complete, "field 'btnResetComplete' and method 'resetOnClick'");
    target.btnResetComplete = Utils.castView(view, R.id.btn_reset_complete, "field 'btnResetComplete'", Button.class);
    viewResetComplete = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetOnClick(p0);
      }
    });
    target.etSzPwd = Utils.findRequiredViewAsType(source, R.id.et_sz_pwd, "field 'etSzPwd'", EditText.class);
    target.etQdPwd = Utils.findRequiredViewAsType(source, R.id.et_qd_pwd, "field 'etQdPwd'", EditText.class);
    target.tvTitleHead = Utils.findRequiredViewAsType(source, R.id.tv_title_head, "field 'tvTitleHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sz_pwd_hide_show, "field 'ivSzPwdHideShow' and method 'resetOnClick'");
    target.ivSzPwdHideShow = Utils.castView(view, R.id.iv_sz_pwd_hide_show, "field 'ivSzPwdHideShow'", ImageView.class);
    viewSzPwdHideShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qd_pwd_hide_show, "field 'ivQdPwdHideShow' and method 'resetOnClick'");
    target.ivQdPwdHideShow = Utils.castView(view, R.id.iv_qd_pwd_hide_show, "field 'ivQdPwdHideShow'", ImageView.class);
    viewQdPwdHideShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetOnClick(p0);
      }
    });
    // The back row is bound only for clicks and the activity has no field for it, so only the
    // listener's view reference is kept here.
    view = Utils.findRequiredView(source, R.id.ll_back_reset_pwd, "method 'resetOnClick'");
    viewBackReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReSetPwdActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnResetComplete = null;
    target.etSzPwd = null;
    target.etQdPwd = null;
    target.tvTitleHead = null;
    target.ivSzPwdHideShow = null;
    target.ivQdPwdHideShow = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // callbacks.
    viewResetComplete.setOnClickListener(null);
    viewResetComplete = null;
    viewSzPwdHideShow.setOnClickListener(null);
    viewSzPwdHideShow = null;
    viewQdPwdHideShow.setOnClickListener(null);
    viewQdPwdHideShow = null;
    viewBackReset.setOnClickListener(null);
    viewBackReset = null;
  }
}
