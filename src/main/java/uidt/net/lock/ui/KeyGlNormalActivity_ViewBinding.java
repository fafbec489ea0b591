/*
 * Connects KeyGlNormalActivity's bound fields and its click handler to views found under a source
 * view, and undoes that connection on unbind. The constructor looks up each required view by id,
 * typed to its field. It gives two views debouncing click listeners that forward to
 * onKeyGlNormalClick. Those two views are kept in fields so unbind can detach their listeners
 * later. unbind works once; a second call throws.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;
import uidt.net.lock.view.MyCirlceHuanView;

public class KeyGlNormalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * released.
   */
  private KeyGlNormalActivity target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View backView;

  private View openLockView;

  @UiThread
  public KeyGlNormalActivity_ViewBinding(final KeyGlNormalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that failure.
    target.ivCircleHuanBigTu = Utils.findRequiredViewAsType(source, R.id.iv_circle_huan_big_tu, "field 'ivCircleHuanBigTu'", MyCirlceHuanView.class);
    target.tvKeyTotal = Utils.findRequiredViewAsType(source, R.id.tv_key_total, "field 'tvKeyTotal'", TextView.class);
    target.tvKeyYiFenFa = Utils.findRequiredViewAsType(source, R.id.tv_key_yi_fenfa, "field 'tvKeyYiFenFa'", TextView.class);
    target.tvKeyShiYongIng = Utils.findRequiredViewAsType(source, R.id.tv_key_shiyong_ing, "field 'tvKeyShiYongIng'", TextView.class);
    target.tvKeyWeiShiYong = Utils.findRequiredViewAsType(source, R.id.tv_key_wei_shiyong, "field 'tvKeyWeiShiYong'", TextView.class);
    target.tvZanWuFenFaKey = Utils.findRequiredViewAsType(source, R.id.tv_zanwu_fenfa_key, "field 'tvZanWuFenFaKey'", TextView.class);
    target.recyclerQmrzNormal = Utils.findRequiredViewAsType(source, R.id.recycler_qmrz_normal, "field 'recyclerQmrzNormal'", RecyclerView.class);
    // Only the method is bound for this id, so the view is looked up untyped and kept just for its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_back_keycl_normal, "method 'onKeyGlNormalClick'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeyGlNormalClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qw_open_lock_normal, "method 'onKeyGlNormalClick'");
    openLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeyGlNormalClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyGlNormalActivity target = this.target;
    // Reading and then nulling target makes a second unbind fail here instead of working on fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleHuanBigTu = null;
    target.tvKeyTotal = null;
    target.tvKeyYiFenFa = null;
    target.tvKeyShiYongIng = null;
    target.tvKeyWeiShiYong = null;
    target.tvZanWuFenFaKey = null;
    target.recyclerQmrzNormal = null;

    // Detaching the listeners drops the views' references to the activity held through the
    // anonymous listener classes.
    backView.setOnClickListener(null);
    backView = null;
    openLockView.setOnClickListener(null);
    openLockView = null;
  }
}
