/*
 * Connects NormalKeyFragment's two view fields, the key RecyclerView and the empty-state
 * RelativeLayout, to the views with the matching ids in the given root, and nulls both on unbind.
 * findRequiredViewAsType throws if either view is missing or has another type. Because the first
 * unbind clears target, a second call throws IllegalStateException.
 */
package uidt.net.lock.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class NormalKeyFragment_ViewBinding implements Unbinder {
  private NormalKeyFragment target;

  @UiThread
  public NormalKeyFragment_ViewBinding(NormalKeyFragment target, View source) {
    this.target = target;

    target.recyclerManagerNormalKey = Utils.findRequiredViewAsType(source, R.id.recycler_manager_normal_key, "field 'recyclerManagerNormalKey'", RecyclerView.class);
    target.rlNormalNoKey = Utils.findRequiredViewAsType(source, R.id.rl_normal_no_key, "field 'rlNormalNoKey'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalKeyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerManagerNormalKey = null;
    target.rlNormalNoKey = null;
  }
}
