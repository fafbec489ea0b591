/*
 * Wires MainNewActivity's layout to its fields and to its click handler. The constructor looks up
 * each view in the source layout by id, casts it to the field's type and assigns it on the
 * activity. For seven views it also installs a debouncing click listener that forwards to
 * onMainNewClick, and it keeps those seven views so unbind can detach their listeners. unbind must
 * run once, after construction: it nulls every bound field on the activity, removes the listeners
 * and drops the activity reference, and a second call throws.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class MainNewActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards, which is how unbind detects a
   * repeated call.
   */
  private MainNewActivity target;

  /**
   * Each click-target view is kept only so unbind can clear its listener.
   */
  private View viewLockName;

  private View viewRefresh;

  private View viewCloseOpenDoorTimeBar;

  private View viewCloseAuthBar;

  /**
   * The add, member and notice views are bound for clicks only and are never assigned to a field
   * on the activity.
   */
  private View viewAdd;

  private View viewMember;

  private View viewNotice;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException if the id is absent from
   * source, and the quoted description names the field or method in that error. A view of the
   * wrong type fails in the cast.
   */
  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so that one instance is cast into the field, stored for
    // unbind and given the listener.
    View view;
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count_main, "field 'tvMsgCount'", TextView.class);
    target.recyclerMainLock = Utils.findRequiredViewAsType(source, R.id.recycler_main_lcok, "field 'recyclerMainLock'", RecyclerView.class);
    target.llHha = Utils.findRequiredViewAsType(source, R.id.ll_hha, "field 'llHha'", LinearLayout.class);
    target.llDianliangAll = Utils.findRequiredViewAsType(source, R.id.ll_dianlaing_all, "field 'llDianliangAll'", LinearLayout.class);
    // findRequiredView followed by castView, rather than findRequiredViewAsType, keeps an untyped
    // reference that the click listener can then be attached to.
    view = Utils.findRequiredView(source, R.id.tv_lock_name_main_new, "field 'tvLockNameMain' and method 'onMainNewClick'");
    target.tvLockNameMain = Utils.castView(view, R.id.tv_lock_name_main_new, "field 'tvLockNameMain'", TextView.class);
    viewLockName = view;
    // DebouncingOnClickListener drops a rapid repeat click made before the first one has been
    // handled, so one tap reaches onMainNewClick once. The handler gets the clicked view and can
    // branch on its id, because all seven listeners call the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
    target.tvOpenDoorCount = Utils.findRequiredViewAsType(source, R.id.tv_open_door_count_main, "field 'tvOpenDoorCount'", TextView.class);
    target.tvDoorDianLiang = Utils.findRequiredViewAsType(source, R.id.tv_door_dianliang_main, "field 'tvDoorDianLiang'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh_main, "field 'ivRefresh' and method 'onMainNewClick'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh_main, "field 'ivRefresh'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
    target.mMainNewActivityOpenDoorTimeTv = Utils.findRequiredViewAsType(source, R.id.mainNewActivity_openDoorTime_tv, "field 'mMainNewActivityOpenDoorTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mainNewActivity_closeOpenDoorTimeBar_iv, "field 'mMainNewActivityCloseOpenDoorTimeBarIv' and method 'onMainNewClick'");
    target.mMainNewActivityCloseOpenDoorTimeBarIv = Utils.castView(view, R.id.mainNewActivity_closeOpenDoorTimeBar_iv, "field 'mMainNewActivityCloseOpenDoorTimeBarIv'", ImageView.class);
    viewCloseOpenDoorTimeBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
    target.mMainNewActivityKeyTimeLl = Utils.findRequiredViewAsType(source, R.id.mainNewActivity_keyTime_ll, "field 'mMainNewActivityKeyTimeLl'", LinearLayout.class);
    target.mMainNewActivityAuthTv = Utils.findRequiredViewAsType(source, R.id.mainNewActivity_auth_tv, "field 'mMainNewActivityAuthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mainNewActivity_closeAuthBar_iv, "field 'mMainNewActivityCloseAuthBarIv' and method 'onMainNewClick'");
    target.mMainNewActivityCloseAuthBarIv = Utils.castView(view, R.id.mainNewActivity_closeAuthBar_iv, "field 'mMainNewActivityCloseAuthBarIv'", ImageView.class);
    viewCloseAuthBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
    target.mMainNewActivityAuthLl = Utils.findRequiredViewAsType(source, R.id.mainNewActivity_auth_ll, "field 'mMainNewActivityAuthLl'", LinearLayout.class);
    target.llDateGuoQiTime = Utils.findRequiredViewAsType(source, R.id.ll_date_guoqi_time, "field 'llDateGuoQiTime'", LinearLayout.class);
    target.tvKeyDaoQiTime = Utils.findRequiredViewAsType(source, R.id.tv_key_daoqi_time, "field 'tvKeyDaoQiTime'", TextView.class);
    target.ivDianLiang = Utils.findRequiredViewAsType(source, R.id.iv_dian_liang, "field 'ivDianLiang'", ImageView.class);
    // No field is set for this view, so the error description mentions only the method.
    view = Utils.findRequiredView(source, R.id.iv_sy_add_main, "method 'onMainNewClick'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sy_member_main, "method 'onMainNewClick'");
    viewMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tongzhi_main, "method 'onMainNewClick'");
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainNewClick(v);
      }
    });
  }

  /**
   * The reference is cleared before anything else, so a second call fails at the null check
   * instead of touching the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object stays alive.
    target.tvMsgCount = null;
    target.recyclerMainLock = null;
    target.llHha = null;
    target.llDianliangAll = null;
    target.tvLockNameMain = null;
    target.tvOpenDoorCount = null;
    target.tvDoorDianLiang = null;
    target.drawerLayout = null;
    target.ivRefresh = null;
    target.mMainNewActivityOpenDoorTimeTv = null;
    target.mMainNewActivityCloseOpenDoorTimeBarIv = null;
    target.mMainNewActivityKeyTimeLl = null;
    target.mMainNewActivityAuthTv = null;
    target.mMainNewActivityCloseAuthBarIv = null;
    target.mMainNewActivityAuthLl = null;
    target.llDateGuoQiTime = null;
    target.tvKeyDaoQiTime = null;
    target.ivDianLiang = null;

    // Removing each listener breaks the chain from view to anonymous listener to activity, because
    // every listener holds the target.
    viewLockName.setOnClickListener(null);
    viewLockName = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewCloseOpenDoorTimeBar.setOnClickListener(null);
    viewCloseOpenDoorTimeBar = null;
    viewCloseAuthBar.setOnClickListener(null);
    viewCloseAuthBar = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewMember.setOnClickListener(null);
    viewMember = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
  }
}
