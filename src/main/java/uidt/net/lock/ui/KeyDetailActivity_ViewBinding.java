/*
 * Connects KeyDetailActivity's view fields and its single click handler to the inflated layout,
 * and later removes that link. The constructor looks up each view in source by id, assigns it to
 * the activity's field and, for clickable views, attaches a listener that forwards the click to
 * onKeyDetailClick. Each clickable view is also kept in a private field so unbind can detach its
 * listener. unbind clears the activity's fields and these listeners, and it may run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class KeyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private KeyDetailActivity target;

  /**
   * Each of these holds a clickable view only so that unbind can remove its listener.
   */
  private View viewBianJi;

  private View viewChooseDateEnd;

  private View viewChooseDateStart;

  private View viewJianFillKey;

  private View viewAddFillKey;

  private View viewCancel;

  private View viewDelete;

  private View viewSave;

  private View viewBack;

  @UiThread
  public KeyDetailActivity_ViewBinding(final KeyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step and throws if the id is absent; the
    // quoted text names the field in that error.
    target.tvKeyDetailLockName = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_lock_name, "field 'tvKeyDetailLockName'", TextView.class);
    target.tvKeyDetailLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_lock_address, "field 'tvKeyDetailLockAddress'", TextView.class);
    // Clickable views are found first as plain View so a listener can be attached, then cast to
    // the field's type.
    view = Utils.findRequiredView(source, R.id.btn_keydetail_bianji, "field 'btnKeyDetailBianJi' and method 'onKeyDetailClick'");
    target.btnKeyDetailBianJi = Utils.castView(view, R.id.btn_keydetail_bianji, "field 'btnKeyDetailBianJi'", Button.class);
    viewBianJi = view;
    // ButterKnife's debouncing listener filters rapid repeated taps, so a double tap does not run
    // onKeyDetailClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    // Views without a click handler need only the field assignment and no stored reference.
    target.llKeyDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_keydetail_bottom, "field 'llKeyDetailBottom'", LinearLayout.class);
    target.tvKeyDrtailDfUserId = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_df_userid, "field 'tvKeyDrtailDfUserId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_keydetail_choose_date_end, "field 'tvKeyDetailChooseDateEnd' and method 'onKeyDetailClick'");
    target.tvKeyDetailChooseDateEnd = Utils.castView(view, R.id.tv_keydetail_choose_date_end, "field 'tvKeyDetailChooseDateEnd'", TextView.class);
    viewChooseDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keydetail_choose_date_start, "field 'tvKeyDetailChooseDateStart' and method 'onKeyDetailClick'");
    target.tvKeyDetailChooseDateStart = Utils.castView(view, R.id.tv_keydetail_choose_date_start, "field 'tvKeyDetailChooseDateStart'", TextView.class);
    viewChooseDateStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keydetail_jian_fill_key, "field 'ivKeyDetailJianFillKey' and method 'onKeyDetailClick'");
    target.ivKeyDetailJianFillKey = Utils.castView(view, R.id.iv_keydetail_jian_fill_key, "field 'ivKeyDetailJianFillKey'", ImageView.class);
    viewJianFillKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    // The count view is read and written by the plus and minus handlers in the activity.
    target.tvKeyDetailKeyCount = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_key_count, "field 'tvKeyDetailKeyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_keydetail_add_fill_key, "field 'ivKeyDetailAddFillKey' and method 'onKeyDetailClick'");
    target.ivKeyDetailAddFillKey = Utils.castView(view, R.id.iv_keydetail_add_fill_key, "field 'ivKeyDetailAddFillKey'", ImageView.class);
    viewAddFillKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keydetail_cancel, "field 'tvKeyDetailCancel' and method 'onKeyDetailClick'");
    target.tvKeyDetailCancel = Utils.castView(view, R.id.tv_keydetail_cancel, "field 'tvKeyDetailCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keydetail_delete, "field 'btnKeyDetailDelete' and method 'onKeyDetailClick'");
    target.btnKeyDetailDelete = Utils.castView(view, R.id.btn_keydetail_delete, "field 'btnKeyDetailDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keydetail_save, "field 'btnKeyDetailSave' and method 'onKeyDetailClick'");
    target.btnKeyDetailSave = Utils.castView(view, R.id.btn_keydetail_save, "field 'btnKeyDetailSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
    // The back area has no field in the activity, so viewBack is the only reference to it.
    view = Utils.findRequiredView(source, R.id.ll_back_key_detail, "method 'onKeyDetailClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyDetailClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after the layout is released.
    target.tvKeyDetailLockName = null;
    target.tvKeyDetailLockAddress = null;
    target.btnKeyDetailBianJi = null;
    target.llKeyDetailBottom = null;
    target.tvKeyDrtailDfUserId = null;
    target.tvKeyDetailChooseDateEnd = null;
    target.tvKeyDetailChooseDateStart = null;
    target.ivKeyDetailJianFillKey = null;
    target.tvKeyDetailKeyCount = null;
    target.ivKeyDetailAddFillKey = null;
    target.tvKeyDetailCancel = null;
    target.btnKeyDetailDelete = null;
    target.btnKeyDetailSave = null;

    // Detaching each listener drops the anonymous classes that capture target.
    viewBianJi.setOnClickListener(null);
    viewBianJi = null;
    viewChooseDateEnd.setOnClickListener(null);
    viewChooseDateEnd = null;
    viewChooseDateStart.setOnClickListener(null);
    viewChooseDateStart = null;
    viewJianFillKey.setOnClickListener(null);
    viewJianFillKey = null;
    viewAddFillKey.setOnClickListener(null);
    viewAddFillKey = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
