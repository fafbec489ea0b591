/*
 * Binds SendKnotActivity to its layout. Required views are looked up by id in source and assigned
 * to nine activity fields. Six views get debounced click listeners that forward to
 * onSendKnotClick. Four of the clickable views (the date label, both photo images and the confirm
 * button) are also fields, while the back area and the search label only take clicks. unbind
 * clears the fields, detaches each listener and may be called only once.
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

public class SendKnotActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private SendKnotActivity target;

  /**
   * Each view reference below exists only so unbind can detach the listener it carries.
   */
  private View viewChooseDate;

  private View viewPhotoOne;

  private View viewBack;

  private View viewPhotoTwo;

  private View viewConfirm;

  private View viewSearchKnot;

  @UiThread
  public SendKnotActivity_ViewBinding(final SendKnotActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_sendknot_choose_date, "field 'tvSendKnotChooseDate' and method 'onSendKnotClick'");
    target.tvSendKnotChooseDate = Utils.castView(view, R.id.tv_sendknot_choose_date, "field 'tvSendKnotChooseDate'", TextView.class);
    viewChooseDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKnotClick(p0);
      }
    });
    // tvSendKnotDfUserId is bound as a TextView; an EditText at this id would also pass, since
    // EditText extends TextView.
    target.tvSendKnotDfUserId = Utils.findRequiredViewAsType(source, R.id.tv_sendknot_df_userid, "field 'tvSendKnotDfUserId'", TextView.class);
    target.tvSendKnotLockName = Utils.findRequiredViewAsType(source, R.id.tv_sendknot_lock_name, "field 'tvSendKnotLockName'", TextView.class);
    target.tvSendKnotLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_sendknot_lock_address, "field 'tvSendKnotLockAddress'", TextView.class);
    // Both photo images are found, cast to ImageView and wired to the same handler, which tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_photo_one, "field 'ivPhotoOne' and method 'onSendKnotClick'");
    target.ivPhotoOne = Utils.castView(view, R.id.iv_photo_one, "field 'ivPhotoOne'", ImageView.class);
    viewPhotoOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKnotClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_two, "field 'ivPhotoTwo' and method 'onSendKnotClick'");
    target.ivPhotoTwo = Utils.castView(view, R.id.iv_photo_two, "field 'ivPhotoTwo'", ImageView.class);
    viewPhotoTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKnotClick(p0);
      }
    });
    target.etSendKnotShenFenCard = Utils.findRequiredViewAsType(source, R.id.et_sendknot_shenfen_card, "field 'etSendKnotShenFenCard'", EditText.class);
    // The confirm control must be a Button; castView throws IllegalStateException otherwise.
    view = Utils.findRequiredView(source, R.id.btn_sendknot_queding, "field 'btnSendKnotQueDing' and method 'onSendKnotClick'");
    target.btnSendKnotQueDing = Utils.castView(view, R.id.btn_sendknot_queding, "field 'btnSendKnotQueDing'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKnotClick(p0);
      }
    });
    target.etSendKnotShenFenNum = Utils.findRequiredViewAsType(source, R.id.et_sendknot_shenfen_num, "field 'etSendKnotShenFenNum'", EditText.class);
    // The back area is only a click target, so it needs no cast and no activity field.
    view = Utils.findRequiredView(source, R.id.ll_back_send_knot, "method 'onSendKnotClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKnotClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_senknot_search_knot, "method 'onSendKnotClick'");
    viewSearchKnot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendKnotClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendKnotActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigns is nulled here, so adding a binding above needs a
    // matching line below.
    target.tvSendKnotChooseDate = null;
    target.tvSendKnotDfUserId = null;
    target.tvSendKnotLockName = null;
    target.tvSendKnotLockAddress = null;
    target.ivPhotoOne = null;
    target.ivPhotoTwo = null;
    target.etSendKnotShenFenCard = null;
    target.btnSendKnotQueDing = null;
    target.etSendKnotShenFenNum = null;

    // Each listener is removed before its reference is dropped, covering the same six views the
    // constructor wired.
    viewChooseDate.setOnClickListener(null);
    viewChooseDate = null;
    viewPhotoOne.setOnClickListener(null);
    viewPhotoOne = null;
    viewPhotoTwo.setOnClickListener(null);
    viewPhotoTwo = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearchKnot.setOnClickListener(null);
    viewSearchKnot = null;
  }
}
