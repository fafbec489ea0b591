/*
 * Connects MainLockFragment's recyclerMainLock field to the RecyclerView with id
 * recycler_main_lcok in the given root view. findRequiredViewAsType throws if that view is absent
 * or of another type.
 */
package uidt.net.lock.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class MainLockFragment_ViewBinding implements Unbinder {
  private MainLockFragment target;

  @UiThread
  public MainLockFragment_ViewBinding(MainLockFragment target, View source) {
    this.target = target;

    target.recyclerMainLock = Utils.findRequiredViewAsType(source, R.id.recycler_main_lcok, "field 'recyclerMainLock'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLockFragment target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMainLock = null;
  }
}
