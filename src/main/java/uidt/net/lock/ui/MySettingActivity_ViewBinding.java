/*
 * Binds MySettingActivity to its layout. The constructor looks up required views, fills the three
 * view fields and gives eight views a debouncing click listener that forwards to onSettingClick.
 * It keeps each clickable view so that unbind can remove the listeners. Unbind drops every
 * reference and may run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class MySettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call throw.
   */
  private MySettingActivity target;

  private View loginPwdView;

  private View exitView;

  private View backView;

  private View updateView;

  private View aboutView;

  private View toolUpView;

  private View keySyncView;

  private View shareView;

  @UiThread
  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string is used in
    // that exception's message.
    view = Utils.findRequiredView(source, R.id.rl_gg_login_pwd, "field 'rlGgLoginPwd' and method 'onSettingClick'");
    target.rlGgLoginPwd = Utils.castView(view, R.id.rl_gg_login_pwd, "field 'rlGgLoginPwd'", RelativeLayout.class);
    loginPwdView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onSettingClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // Looks up the view and casts it to TextView in one step, failing if the view is missing or
    // has the wrong type.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_setting_exit, "method 'onSettingClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onSettingClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bb_update, "method 'onSettingClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_djl, "method 'onSettingClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gj_up, "method 'onSettingClick'");
    toolUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_key_tongbu, "method 'onSettingClick'");
    keySyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onSettingClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySettingActivity target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGgLoginPwd = null;
    target.tvVersionName = null;
    target.mTitleContentTv = null;

    // Removing each listener lets these views stop referencing the activity after unbinding.
    loginPwdView.setOnClickListener(null);
    loginPwdView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    backView.setOnClickListener(null);
    backView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    toolUpView.setOnClickListener(null);
    toolUpView = null;
    keySyncView.setOnClickListener(null);
    keySyncView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
