/*
 * Binds the five view fields of ToadyLockFragment: the constructor finds each view by id in the
 * root view and assigns it, and unbind sets every one of them back to null.
 */
package uidt.net.lock.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class ToadyLockFragment_ViewBinding implements Unbinder {
  private ToadyLockFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent from source or the view is not of the given
   * type. The quoted field name is used in that error message.
   */
  @UiThread
  public ToadyLockFragment_ViewBinding(ToadyLockFragment target, View source) {
    this.target = target;

    target.recyclerLockJl = Utils.findRequiredViewAsType(source, R.id.recycler_lock_jl, "field 'recyclerLockJl'", RecyclerView.class);
    target.tvTodayOpenLockCount = Utils.findRequiredViewAsType(source, R.id.tv_today_openlock_count, "field 'tvTodayOpenLockCount'", TextView.class);
    target.tvPhoneOpenLockCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_openlock_count, "field 'tvPhoneOpenLockCount'", TextView.class);
    target.tvYunKouOpenLockCount = Utils.findRequiredViewAsType(source, R.id.tv_yinkou_openlock_count, "field 'tvYunKouOpenLockCount'", TextView.class);
    target.tvKeyOpenLockCount = Utils.findRequiredViewAsType(source, R.id.tv_key_openlock_count, "field 'tvKeyOpenLockCount'", TextView.class);
  }

  /**
   * Clears target before the fields, so a second call finds it null and throws
   * IllegalStateException instead of unbinding twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ToadyLockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLockJl = null;
    target.tvTodayOpenLockCount = null;
    target.tvPhoneOpenLockCount = null;
    target.tvYunKouOpenLockCount = null;
    target.tvKeyOpenLockCount = null;
  }
}
