/*
 * Connects SendFaceKeyActivity's annotated fields and its click handler to views in the inflated
 * layout. The constructor looks up each required view by ID, casts it and stores it on the target.
 * It also wraps three clickable views in DebouncingOnClickListener instances that forward to
 * sendFaceKeyClick. unbind reverses all of this and can run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class SendFaceKeyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here marks the binding as already released.
   */
  private SendFaceKeyActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View viewChooseDate;

  private View viewQueDing;

  private View viewBack;

  @UiThread
  public SendFaceKeyActivity_ViewBinding(final SendFaceKeyActivity target, View source) {
    this.target = target;

    View view;
    // The date label is both a bound field and a click source, so a single lookup serves both the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_sendfacekey_choose_date, "field 'tvSendFaceKeyChooseDate' and method 'sendFaceKeyClick'");
    target.tvSendFaceKeyChooseDate = Utils.castView(view, R.id.tv_sendfacekey_choose_date, "field 'tvSendFaceKeyChooseDate'", TextView.class);
    viewChooseDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFaceKeyClick(v);
      }
    });
    target.tvSendFaceKeyLockName = Utils.findRequiredViewAsType(source, R.id.tv_sendfacekey_lock_name, "field 'tvSendFaceKeyLockName'", TextView.class);
    target.tvSendFaceKeyLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_sendfacekey_lock_address, "field 'tvSendFaceKeyLockAddress'", TextView.class);
    target.rgSendFaceKeyChooseDate = Utils.findRequiredViewAsType(source, R.id.rg_sendfacekey_choose_date, "field 'rgSendFaceKeyChooseDate'", RadioGroup.class);
    target.rbChooseDate1 = Utils.findRequiredViewAsType(source, R.id.rb_choosedate_1, "field 'rbChooseDate1'", RadioButton.class);
    target.rbChooseDate2 = Utils.findRequiredViewAsType(source, R.id.rb_choosedate_2, "field 'rbChooseDate2'", RadioButton.class);
    target.rbChooseDate3 = Utils.findRequiredViewAsType(source, R.id.rb_choosedate_3, "field 'rbChooseDate3'", RadioButton.class);
    target.rbChooseDate4 = Utils.findRequiredViewAsType(source, R.id.rb_choosedate_4, "field 'rbChooseDate4'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_sendfacekey_queding, "field 'btnSendFaceKeyQueDing' and method 'sendFaceKeyClick'");
    target.btnSendFaceKeyQueDing = Utils.castView(view, R.id.btn_sendfacekey_queding, "field 'btnSendFaceKeyQueDing'", Button.class);
    viewQueDing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFaceKeyClick(v);
      }
    });
    // The back layout has no field on the activity; it is looked up only to route its clicks.
    view = Utils.findRequiredView(source, R.id.ll_back_send_face_key, "method 'sendFaceKeyClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFaceKeyClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFaceKeyActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendFaceKeyChooseDate = null;
    target.tvSendFaceKeyLockName = null;
    target.tvSendFaceKeyLockAddress = null;
    target.rgSendFaceKeyChooseDate = null;
    target.rbChooseDate1 = null;
    target.rbChooseDate2 = null;
    target.rbChooseDate3 = null;
    target.rbChooseDate4 = null;
    target.btnSendFaceKeyQueDing = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes that call sendFaceKeyClick.
    viewChooseDate.setOnClickListener(null);
    viewChooseDate = null;
    viewQueDing.setOnClickListener(null);
    viewQueDing = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
