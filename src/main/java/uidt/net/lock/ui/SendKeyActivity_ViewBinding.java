/*
 * Connects SendKeyActivity to its layout. The constructor looks up each required view by id in
 * source, stores six of them in the activity's fields, and attaches debounced click listeners to
 * five views that all forward to onSendKeyClick. Clickable views are also kept here so unbind can
 * detach their listeners. unbind clears the activity's fields and listeners, and a second call
 * throws.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class SendKeyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private SendKeyActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners. The back, plus, minus and
   * confirm views get no activity field.
   */
  private View viewReduceKey;

  private View viewAddKey;

  private View viewConfirm;

  private View viewBack;

  private View viewChooseDate;

  @UiThread
  public SendKeyActivity_ViewBinding(final SendKeyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so a layout change fails at bind time.
    target.tvSendKeyLockName = Utils.findRequiredViewAsType(source, R.id.tv_sendkey_lock_name, "field 'tvSendKeyLockName'", TextView.class);
    target.tvSendKeyCount = Utils.findRequiredViewAsType(source, R.id.tv_senkey_key_count, "field 'tvSendKeyCount'", TextView.class);
    // The date label is both a field and a click target, so it is found once, cast, and reused as
    // the listener host.
    view = Utils.findRequiredView(source, R.id.tv_sendkey_choose_date, "field 'tvSendKeyChooseDate' and method 'onSendKeyClick'");
    target.tvSendKeyChooseDate = Utils.castView(view, R.id.tv_sendkey_choose_date, "field 'tvSendKeyChooseDate'", TextView.class);
    viewChooseDate = view;
    // The debounced listener ignores a repeat click that arrives before the previous one is
    // handled. It then hands the view to onSendKeyClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKeyClick(p0);
      }
    });
    target.etSendKeyDfUserId = Utils.findRequiredViewAsType(source, R.id.et_sendkey_df_userid, "field 'etSendKeyDfUserId'", EditText.class);
    target.tvSendKeyLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_sendkey_lock_address, "field 'tvSendKeyLockAddress'", TextView.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sendkey_jian_fill_key, "method 'onSendKeyClick'");
    viewReduceKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKeyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sendkey_add_fill_key, "method 'onSendKeyClick'");
    viewAddKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKeyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendkey_queding, "method 'onSendKeyClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKeyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onSendKeyClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKeyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendKeyActivity target = this.target;
    // Guards against a second unbind; target is cleared right after, so this check fires on the
    // next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendKeyLockName = null;
    target.tvSendKeyCount = null;
    target.tvSendKeyChooseDate = null;
    target.etSendKeyDfUserId = null;
    target.tvSendKeyLockAddress = null;
    target.mTitleContentTv = null;

    // Removing the listeners drops their references to the activity, so the activity can be
    // released after unbind.
    viewChooseDate.setOnClickListener(null);
    viewChooseDate = null;
    viewReduceKey.setOnClickListener(null);
    viewReduceKey = null;
    viewAddKey.setOnClickListener(null);
    viewAddKey = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
