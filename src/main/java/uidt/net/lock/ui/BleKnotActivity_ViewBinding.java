/*
 * Connects BleKnotActivity's recycler field and its two clickable views, and detaches them on
 * unbind. Both the back layout and the send button route to onMyKnotClick, which uses the view's
 * id to decide what to do.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class BleKnotActivity_ViewBinding implements Unbinder {
  private BleKnotActivity target;

  private View viewBackKnotManager;

  /**
   * Only kept for unbind; the activity has no field for the send button.
   */
  private View viewSendKnot;

  @UiThread
  public BleKnotActivity_ViewBinding(final BleKnotActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerManagerKnot = Utils.findRequiredViewAsType(source, R.id.recycler_manager_knot, "field 'recyclerManagerKnot'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_knot_manager, "method 'onMyKnotClick'");
    viewBackKnotManager = view;
    // Debounced, so repeated taps in quick succession produce a single onMyKnotClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyKnotClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_knot, "method 'onMyKnotClick'");
    viewSendKnot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyKnotClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleKnotActivity target = this.target;
    // Guards against a second unbind; the target is cleared before the field and listeners are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerManagerKnot = null;

    // Removes both listeners so the anonymous classes no longer reference the activity.
    viewBackKnotManager.setOnClickListener(null);
    viewBackKnotManager = null;
    viewSendKnot.setOnClickListener(null);
    viewSendKnot = null;
  }
}
