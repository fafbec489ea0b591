/*
 * Connects LoginActivity's annotated fields and click handler to the views under a given root
 * view, and undoes that in unbind. The constructor looks up each view by id, assigns the six field
 * views, and gives each of the six clickable views a debouncing listener that forwards to
 * MyOnClick. It keeps its own reference to those clickable views, so unbind can detach the
 * listeners after the activity's fields are cleared.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * References kept only for unbind. tv_forget_pwd, tv_login_regist and tv_futk have no field in
   * the activity, so these are the only handles to them.
   */
  private View loginButtonView;

  private View deletePhoneView;

  private View deletePwdView;

  private View forgetPwdView;

  private View registView;

  private View futkView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw IllegalStateException naming the quoted field
    // or method when the id is missing from source, so every view bound here must exist in the
    // layout.
    target.etLoginId = Utils.findRequiredViewAsType(source, R.id.et_login_id, "field 'etLoginId'", EditText.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'MyOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until its re-enable is
    // posted to the main thread, so a quick double tap calls MyOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_phone, "field 'ivDelPhone' and method 'MyOnClick'");
    target.ivDelPhone = Utils.castView(view, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
    deletePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'ivDelPwd' and method 'MyOnClick'");
    target.ivDelPwd = Utils.castView(view, R.id.iv_del_pwd, "field 'ivDelPwd'", ImageView.class);
    deletePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    target.mLoginActivityErrorHintTv = Utils.findRequiredViewAsType(source, R.id.loginActivity_errorHint_tv, "field 'mLoginActivityErrorHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'MyOnClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_regist, "method 'MyOnClick'");
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_futk, "method 'MyOnClick'");
    futkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works only once, because a second call finds target null and throws. Activity fields are
    // nulled first, then each listener is removed so the views no longer hold the activity.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginId = null;
    target.etLoginPwd = null;
    target.btnLogin = null;
    target.ivDelPhone = null;
    target.ivDelPwd = null;
    target.mLoginActivityErrorHintTv = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    deletePhoneView.setOnClickListener(null);
    deletePhoneView = null;
    deletePwdView.setOnClickListener(null);
    deletePwdView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    registView.setOnClickListener(null);
    registView = null;
    futkView.setOnClickListener(null);
    futkView = null;
  }
}
