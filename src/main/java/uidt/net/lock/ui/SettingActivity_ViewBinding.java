/*
 * Binds SettingActivity to its layout. Fourteen views are found by id and stored in activity
 * fields, and nine views get debounced click listeners that all call onSettingClick. Seven of the
 * clickable views are also fields; the back area and rl_yingji_openlock_pwd only take clicks,
 * while tvYingjiOpenLockPwd is a plain field. Each lookup throws if its id is absent or has the
 * wrong type, so binding fails at construction rather than on first use. unbind must run once
 * after construction; it nulls every field, removes each listener and throws if called again.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private SettingActivity target;

  /**
   * These nine references exist so unbind can remove the listener from each clickable view.
   */
  private View viewReadLockInfo;

  private View viewLockReset;

  private View viewLockTuiHuan;

  private View viewChangeLockName;

  private View viewIsShow;

  private View viewIsHide;

  private View viewGenHuanPhone;

  private View viewBack;

  private View viewYingjiOpenLockPwd;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // rlReadLockInfo is both a field and a click target: it is found once, cast to RelativeLayout
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_read_lock_info, "field 'rlReadLockInfo' and method 'onSettingClick'");
    target.rlReadLockInfo = Utils.castView(view, R.id.rl_read_lock_info, "field 'rlReadLockInfo'", RelativeLayout.class);
    viewReadLockInfo = view;
    // Every listener here is a DebouncingOnClickListener forwarding to onSettingClick, which must
    // tell the nine views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // viewReadLockInfos is looked up without a type check, so any View at that id is accepted.
    target.viewReadLockInfos = Utils.findRequiredView(source, R.id.view_read_lock_info, "field 'viewReadLockInfos'");
    // rlFdSyKeyNum is bound as a field only and gets no listener.
    target.rlFdSyKeyNum = Utils.findRequiredViewAsType(source, R.id.rl_fd_sy_keysnum, "field 'rlFdSyKeyNum'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_lock_reset, "field 'rlSettingLockReset' and method 'onSettingClick'");
    target.rlSettingLockReset = Utils.castView(view, R.id.rl_setting_lock_reset, "field 'rlSettingLockReset'", RelativeLayout.class);
    viewLockReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_fk_tuihuan, "field 'rlLockFkTuiHuan' and method 'onSettingClick'");
    target.rlLockFkTuiHuan = Utils.castView(view, R.id.rl_lock_fk_tuihuan, "field 'rlLockFkTuiHuan'", RelativeLayout.class);
    viewLockTuiHuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // These three labels are fields only; clicks near them reach onSettingClick only through the
    // clickable views around them.
    target.tvLockNum = Utils.findRequiredViewAsType(source, R.id.tv_lock_num, "field 'tvLockNum'", TextView.class);
    target.tvLockAddressSetting = Utils.findRequiredViewAsType(source, R.id.tv_lock_address_setting, "field 'tvLockAddressSetting'", TextView.class);
    target.tvKeyKeyNum = Utils.findRequiredViewAsType(source, R.id.tv_key_keynum, "field 'tvKeyKeyNum'", TextView.class);
    // Of the two lock-name labels only tvSettingChangeNameFd is clickable; tvSettingChangeNameFk
    // is a plain field.
    view = Utils.findRequiredView(source, R.id.tv_setting_change_lockname_fd, "field 'tvSettingChangeNameFd' and method 'onSettingClick'");
    target.tvSettingChangeNameFd = Utils.castView(view, R.id.tv_setting_change_lockname_fd, "field 'tvSettingChangeNameFd'", TextView.class);
    viewChangeLockName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    target.tvSettingChangeNameFk = Utils.findRequiredViewAsType(source, R.id.tv_setting_change_lockname_fk, "field 'tvSettingChangeNameFk'", TextView.class);
    // ivSettingIsShow and ivSettingIsHide are separate ImageViews with their own listeners, both
    // routed to the same handler.
    view = Utils.findRequiredView(source, R.id.iv_setting_is_show, "field 'ivSettingIsShow' and method 'onSettingClick'");
    target.ivSettingIsShow = Utils.castView(view, R.id.iv_setting_is_show, "field 'ivSettingIsShow'", ImageView.class);
    viewIsShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_is_hide, "field 'ivSettingIsHide' and method 'onSettingClick'");
    target.ivSettingIsHide = Utils.castView(view, R.id.iv_setting_is_hide, "field 'ivSettingIsHide'", ImageView.class);
    viewIsHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fd_genhuan_phone, "field 'rlFdGenHuanPhone' and method 'onSettingClick'");
    target.rlFdGenHuanPhone = Utils.castView(view, R.id.rl_fd_genhuan_phone, "field 'rlFdGenHuanPhone'", RelativeLayout.class);
    viewGenHuanPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // tvYingjiOpenLockPwd is a field only, while clicks are taken on rl_yingji_openlock_pwd, bound
    // further down with no field.
    target.tvYingjiOpenLockPwd = Utils.findRequiredViewAsType(source, R.id.tv_yingji_openlock_pwd, "field 'tvYingjiOpenLockPwd'", TextView.class);
    // The back area is only a click target, so it is neither cast nor stored in the activity.
    view = Utils.findRequiredView(source, R.id.ll_back_seeting_back, "method 'onSettingClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yingji_openlock_pwd, "method 'onSettingClick'");
    viewYingjiOpenLockPwd = view;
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
    SettingActivity target = this.target;
    // Throws on a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released after unbind; any field added in
    // the constructor needs a matching line here.
    target.rlReadLockInfo = null;
    target.viewReadLockInfos = null;
    target.rlFdSyKeyNum = null;
    target.rlSettingLockReset = null;
    target.rlLockFkTuiHuan = null;
    target.tvLockNum = null;
    target.tvLockAddressSetting = null;
    target.tvKeyKeyNum = null;
    target.tvSettingChangeNameFd = null;
    target.tvSettingChangeNameFk = null;
    target.ivSettingIsShow = null;
    target.ivSettingIsHide = null;
    target.rlFdGenHuanPhone = null;
    target.tvYingjiOpenLockPwd = null;

    // Each listener is detached before its reference is dropped, covering the same nine views the
    // constructor wired.
    viewReadLockInfo.setOnClickListener(null);
    viewReadLockInfo = null;
    viewLockReset.setOnClickListener(null);
    viewLockReset = null;
    viewLockTuiHuan.setOnClickListener(null);
    viewLockTuiHuan = null;
    viewChangeLockName.setOnClickListener(null);
    viewChangeLockName = null;
    viewIsShow.setOnClickListener(null);
    viewIsShow = null;
    viewIsHide.setOnClickListener(null);
    viewIsHide = null;
    viewGenHuanPhone.setOnClickListener(null);
    viewGenHuanPhone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewYingjiOpenLockPwd.setOnClickListener(null);
    viewYingjiOpenLockPwd = null;
  }
}
