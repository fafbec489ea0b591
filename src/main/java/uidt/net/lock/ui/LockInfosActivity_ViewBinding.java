/*
 * Binds a lock-info screen to its layout. The constructor assigns eleven TextViews from the source
 * view into the activity's fields and sends debounced clicks on the back container to
 * onLockInfosClick. unbind reverses this and may run only once per binding.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class LockInfosActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. Nulling it on unbind is how a repeated unbind
   * is detected.
   */
  private LockInfosActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View backView;

  @UiThread
  public LockInfosActivity_ViewBinding(final LockInfosActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires a view with this id and type. A missing or mismatched view makes
    // construction fail, and the quoted field name is used in that failure message.
    target.tvSoftVersion = Utils.findRequiredViewAsType(source, R.id.tv_soft_version, "field 'tvSoftVersion'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvNbWlzt = Utils.findRequiredViewAsType(source, R.id.tv_nb_wlzt, "field 'tvNbWlzt'", TextView.class);
    target.tvNbXhqd = Utils.findRequiredViewAsType(source, R.id.tv_nb_xhqd, "field 'tvNbXhqd'", TextView.class);
    target.tvNbImer = Utils.findRequiredViewAsType(source, R.id.tv_nb_imer, "field 'tvNbImer'", TextView.class);
    target.tvNbImsi = Utils.findRequiredViewAsType(source, R.id.tv_nb_imsi, "field 'tvNbImsi'", TextView.class);
    target.tvAppUserAccount = Utils.findRequiredViewAsType(source, R.id.tv_app_usercount, "field 'tvAppUserAccount'", TextView.class);
    target.tvBleKeyCount = Utils.findRequiredViewAsType(source, R.id.tv_ble_keycount, "field 'tvBleKeyCount'", TextView.class);
    target.tvSyInsertUser = Utils.findRequiredViewAsType(source, R.id.tv_sy_insert_user, "field 'tvSyInsertUser'", TextView.class);
    target.tvWscKeyCount = Utils.findRequiredViewAsType(source, R.id.tv_wsc_keycount, "field 'tvWscKeyCount'", TextView.class);
    target.tvYscOpenLockTotal = Utils.findRequiredViewAsType(source, R.id.tv_ysc_openlock_total, "field 'tvYscOpenLockTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_lockinfos, "method 'onLockInfosClick'");
    backView = view;
    // The anonymous listener captures target, so the back view keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLockInfosClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockInfosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind hits the exception above instead
    // of running twice.
    this.target = null;

    target.tvSoftVersion = null;
    target.tvPower = null;
    target.tvNbWlzt = null;
    target.tvNbXhqd = null;
    target.tvNbImer = null;
    target.tvNbImsi = null;
    target.tvAppUserAccount = null;
    target.tvBleKeyCount = null;
    target.tvSyInsertUser = null;
    target.tvWscKeyCount = null;
    target.tvYscOpenLockTotal = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
