/*
 * Wires ShengChengActivity's image and text fields and its back-row click handler to views under a
 * root view. The constructor looks up each view by id, failing when one is missing, and sets a
 * debouncing listener that forwards to onErWeiMaClick. unbind may be called only once; it clears
 * both fields and the listener, so the activity no longer holds those views.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class ShengChengActivity_ViewBinding implements Unbinder {
  private ShengChengActivity target;

  private View backView;

  @UiThread
  public ShengChengActivity_ViewBinding(final ShengChengActivity target, View source) {
    this.target = target;

    View view;
    target.ivMenSuoEwm = Utils.findRequiredViewAsType(source, R.id.iv_mensuo_ewm, "field 'ivMenSuoEwm'", ImageView.class);
    target.tvQracodeAddress = Utils.findRequiredViewAsType(source, R.id.tv_qracode_address, "field 'tvQracodeAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_scewm_back, "method 'onErWeiMaClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onErWeiMaClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShengChengActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenSuoEwm = null;
    target.tvQracodeAddress = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
