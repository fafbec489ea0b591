/*
 * Connects the activity's annotated fields and click handler to its layout. The constructor looks
 * up each view by resource id and assigns it to the target's field. For the six clickable views it
 * installs a DebouncingOnClickListener that forwards to onKnotKeyDetailClick, and keeps each such
 * view in a field here. unbind reverses this: it nulls the target's fields and detaches those
 * listeners.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class KnotKeyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings have been released.
   */
  private KnotKeyDetailActivity target;

  /**
   * Holds the back view from ll_back_knot_detail so unbind can remove its listener. The five
   * fields below do the same for the end date, start date, edit, delete and save views.
   */
  private View view2131689753;

  private View view2131689757;

  private View view2131689759;

  private View view2131689760;

  private View view2131689764;

  private View view2131689763;

  @UiThread
  public KnotKeyDetailActivity_ViewBinding(final KnotKeyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.tvKnotDetailLockName = Utils.findRequiredViewAsType(source, R.id.tv_knotdetail_lock_name, "field 'tvKnotDetailLockName'", TextView.class);
    target.tvKnotDetailLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_knotdetail_lock_address, "field 'tvKnotDetailLockAddress'", TextView.class);
    target.tvKnotDetailDfUserId = Utils.findRequiredViewAsType(source, R.id.tv_knotdetail_df_userid, "field 'tvKnotDetailDfUserId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_knotdetail_choose_date_end, "field 'tvKnotDetailChooseDateEnd' and method 'onKnotKeyDetailClick'");
    target.tvKnotDetailChooseDateEnd = Utils.castView(view, R.id.tv_knotdetail_choose_date_end, "field 'tvKnotDetailChooseDateEnd'", TextView.class);
    view2131689757 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // then forwards the view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKnotKeyDetailClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_knotdetail_choose_date_start, "field 'tvKnotDetailChooseDateStart' and method 'onKnotKeyDetailClick'");
    target.tvKnotDetailChooseDateStart = Utils.castView(view, R.id.tv_knotdetail_choose_date_start, "field 'tvKnotDetailChooseDateStart'", TextView.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKnotKeyDetailClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_knotdetail_bianji, "field 'btnKnotDetailBianJi' and method 'onKnotKeyDetailClick'");
    target.btnKnotDetailBianJi = Utils.castView(view, R.id.btn_knotdetail_bianji, "field 'btnKnotDetailBianJi'", Button.class);
    view2131689760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKnotKeyDetailClick(clickedView);
      }
    });
    target.llKnotDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_knotdetail_bottom, "field 'llKnotDetailBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_knotdetail_delete, "field 'btnKnotDetailDelete' and method 'onKnotKeyDetailClick'");
    target.btnKnotDetailDelete = Utils.castView(view, R.id.btn_knotdetail_delete, "field 'btnKnotDetailDelete'", Button.class);
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKnotKeyDetailClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_knotdetail_save, "field 'btnKnotDetailSave' and method 'onKnotKeyDetailClick'");
    target.btnKnotDetailSave = Utils.castView(view, R.id.btn_knotdetail_save, "field 'btnKnotDetailSave'", Button.class);
    view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKnotKeyDetailClick(clickedView);
      }
    });
    // The back row has no field on the activity, so only a listener is installed and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.ll_back_knot_detail, "method 'onKnotKeyDetailClick'");
    view2131689753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKnotKeyDetailClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnotKeyDetailActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKnotDetailLockName = null;
    target.tvKnotDetailLockAddress = null;
    target.tvKnotDetailDfUserId = null;
    target.tvKnotDetailChooseDateEnd = null;
    target.tvKnotDetailChooseDateStart = null;
    target.btnKnotDetailBianJi = null;
    target.llKnotDetailBottom = null;
    target.btnKnotDetailDelete = null;
    target.btnKnotDetailSave = null;

    // Removing the listeners drops their references to the activity before the view fields are
    // cleared.
    view2131689757.setOnClickListener(null);
    view2131689757 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
    view2131689760.setOnClickListener(null);
    view2131689760 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
  }
}
