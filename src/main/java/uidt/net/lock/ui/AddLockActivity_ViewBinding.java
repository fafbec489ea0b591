/*
 * Binds AddLockActivity's views by id into its fields and sends clicks on six views to
 * MyAddOnClick. Each clickable view is kept in a field so unbind can detach its listener. Every
 * lookup is required, so the constructor must run once the layout holds all these ids, and unbind
 * clears everything exactly once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class AddLockActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the bindings as cleared.
   */
  private AddLockActivity target;

  private View chooseDateView;
  private View confirmView;
  private View backView;
  private View minusKeyView;
  private View addKeyView;
  private View clearView;

  /**
   * findRequiredView throws when the id is absent from source, naming the field or method in the
   * message; castView checks the view's type in the same way.
   */
  @UiThread
  public AddLockActivity_ViewBinding(final AddLockActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_choose_date, "field 'tvChooseDate' and method 'MyAddOnClick'");
    target.tvChooseDate = Utils.castView(view, R.id.tv_choose_date, "field 'tvChooseDate'", TextView.class);
    chooseDateView = view;
    // DebouncingOnClickListener drops further clicks on any bound view until its posted re-enable
    // runs on the main thread, so a quick double tap reaches MyAddOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyAddOnClick(clicked);
      }
    });
    target.tvLingQuKeyNum = Utils.findRequiredViewAsType(source, R.id.tv_lingqu_key_num, "field 'tvLingQuKeyNum'", TextView.class);
    target.tvKeyCount = Utils.findRequiredViewAsType(source, R.id.tv_key_count, "field 'tvKeyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_queding_lingqu, "field 'btnQueDingLq' and method 'MyAddOnClick'");
    target.btnQueDingLq = Utils.castView(view, R.id.btn_queding_lingqu, "field 'btnQueDingLq'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyAddOnClick(clicked);
      }
    });
    target.tvLockName = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tvLockName'", TextView.class);
    target.tvLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_lock_address, "field 'tvLockAddress'", TextView.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    // Back, minus, plus and clear have no field in the activity; only their listeners are kept.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'MyAddOnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyAddOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jian_fill_key, "method 'MyAddOnClick'");
    minusKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyAddOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_fill_key, "method 'MyAddOnClick'");
    addKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyAddOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qingkong, "method 'MyAddOnClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyAddOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseDate = null;
    target.tvLingQuKeyNum = null;
    target.tvKeyCount = null;
    target.btnQueDingLq = null;
    target.tvLockName = null;
    target.tvLockAddress = null;
    target.mTitleContentTv = null;

    chooseDateView.setOnClickListener(null);
    chooseDateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    minusKeyView.setOnClickListener(null);
    minusKeyView = null;
    addKeyView.setOnClickListener(null);
    addKeyView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
