/*
 * Binds the lock-record screen. The constructor assigns its tab layout, view pager and title text
 * view from the source view and sends debounced clicks on the left back view to myJlLockOnClick.
 * unbind clears these and throws if called again.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class LockJiLuActivity_ViewBinding implements Unbinder {
  private LockJiLuActivity target;

  private View backView;

  @UiThread
  public LockJiLuActivity_ViewBinding(final LockJiLuActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayoutOpenLock = Utils.findRequiredViewAsType(source, R.id.tablayout_openlock, "field 'tabLayoutOpenLock'", TabLayout.class);
    target.viewPagerOpenLock = Utils.findRequiredViewAsType(source, R.id.viewpager_openlock, "field 'viewPagerOpenLock'", ViewPager.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    // The quoted method name is used only in the failure message when this id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'myJlLockOnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myJlLockOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockJiLuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call hits the exception above.
    this.target = null;

    target.tabLayoutOpenLock = null;
    target.viewPagerOpenLock = null;
    target.mTitleContentTv = null;

    // The listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
