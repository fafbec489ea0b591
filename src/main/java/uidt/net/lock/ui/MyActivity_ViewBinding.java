/*
 * Connects a MyActivity instance to its layout through ButterKnife. The constructor finds ten
 * views by id, writes them into the activity's fields, and wires eight clickable views to the
 * activity's single myOnClick handler. The verification row and the right title icon are both
 * fields and click targets, so one lookup serves both. The binding keeps each clickable view so
 * unbind can detach every listener and clear the activity's fields, and unbind may run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import uidt.net.lock.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MyActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View viewAuth;

  private View viewTitleRight;

  private View viewTitleLeftBack;

  private View viewSysInfo;

  private View viewZnbj;

  private View viewLogUp;

  private View viewSysSysm;

  private View viewGhPhone;

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted description, if the id is missing or the view
    // has the wrong type.
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_my_userid, "field 'tvUserId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myActivity_auth_rl, "field 'rlMyActivity' and method 'myOnClick'");
    // castView reuses the view just found and checks that it is a RelativeLayout, so the field and
    // the listener refer to the same object.
    target.rlMyActivity = Utils.castView(view, R.id.myActivity_auth_rl, "field 'rlMyActivity'", RelativeLayout.class);
    viewAuth = view;
    // Every listener forwards to myOnClick, which picks the action by the view's id. The
    // debouncing base class drops repeat clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvName'", TextView.class);
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tv_my_is_smrz, "field 'tvAuth'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.myActivity_image_iv, "field 'imageView'", CircleImageView.class);
    target.llMyCenterAll = Utils.findRequiredViewAsType(source, R.id.ll_my_center_all, "field 'llMyCenterAll'", LinearLayout.class);
    target.rlCzwsb = Utils.findRequiredViewAsType(source, R.id.rl_czwsb, "field 'rlCzwsb'", RelativeLayout.class);
    target.rlAzmssq = Utils.findRequiredViewAsType(source, R.id.rl_azmssq, "field 'rlAzmssq'", RelativeLayout.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'mTitleRightIv' and method 'myOnClick'");
    target.mTitleRightIv = Utils.castView(view, R.id.title_right_iv, "field 'mTitleRightIv'", ImageView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    // These six views are click targets only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'myOnClick'");
    viewTitleLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_info, "method 'myOnClick'");
    viewSysInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_znbj, "method 'myOnClick'");
    viewZnbj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_log_up, "method 'myOnClick'");
    viewLogUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_sysm, "method 'myOnClick'");
    viewSysSysm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gh_phone, "method 'myOnClick'");
    viewGhPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivity target = this.target;
    // A second unbind throws here instead of reaching the listener calls below, whose view fields
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserId = null;
    target.rlMyActivity = null;
    target.tvName = null;
    target.tvAuth = null;
    target.imageView = null;
    target.llMyCenterAll = null;
    target.rlCzwsb = null;
    target.rlAzmssq = null;
    target.mTitleContentTv = null;
    target.mTitleRightIv = null;

    // Removing the listeners drops their hold on the activity, so views that outlive it do not
    // keep it alive.
    viewAuth.setOnClickListener(null);
    viewAuth = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewTitleLeftBack.setOnClickListener(null);
    viewTitleLeftBack = null;
    viewSysInfo.setOnClickListener(null);
    viewSysInfo = null;
    viewZnbj.setOnClickListener(null);
    viewZnbj = null;
    viewLogUp.setOnClickListener(null);
    viewLogUp = null;
    viewSysSysm.setOnClickListener(null);
    viewSysSysm = null;
    viewGhPhone.setOnClickListener(null);
    viewGhPhone = null;
  }
}
