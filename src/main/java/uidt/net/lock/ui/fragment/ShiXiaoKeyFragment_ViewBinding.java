/*
 * Connects ShiXiaoKeyFragment's RecyclerView and empty-state RelativeLayout fields to the views
 * with the matching ids in the given root, and nulls both on unbind. findRequiredViewAsType throws
 * if either view is absent or of the wrong type. The first unbind clears target, so a repeat call
 * throws IllegalStateException instead of touching the fields again.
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

public class ShiXiaoKeyFragment_ViewBinding implements Unbinder {
  private ShiXiaoKeyFragment target;

  @UiThread
  public ShiXiaoKeyFragment_ViewBinding(ShiXiaoKeyFragment target, View source) {
    this.target = target;

    target.recyclerManagerShiXiaoKey = Utils.findRequiredViewAsType(source, R.id.recycler_manager_shixiao_key, "field 'recyclerManagerShiXiaoKey'", RecyclerView.class);
    target.rlShiXiaoNoKey = Utils.findRequiredViewAsType(source, R.id.rl_shixiao_no_key, "field 'rlShiXiaoNoKey'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiXiaoKeyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerManagerShiXiaoKey = null;
    target.rlShiXiaoNoKey = null;
  }
}
