/*
 * Connects MainActivity to its inflated layout. The constructor looks up four views into the
 * activity's fields and throws if a required view is missing. It also routes clicks on the
 * refresh, add, member and message views to onMainClick through debouncing listeners. The clicked
 * views are kept so unbind can remove their listeners, and unbind clears both the activity fields
 * and those listeners; it may run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  private View refreshView;

  private View addView;

  private View memberView;

  private View msgView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View v) {
    this.activity = activity;

    // The description string only appears in the error thrown when the view is absent or of
    // another type.
    activity.viewPager = Utils.findRequiredViewAsType(v, R.id.viewPager, "field 'viewPager'", ViewPager.class);

    activity.drawerLayout = Utils.findRequiredViewAsType(v, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);

    activity.tvMsgCount = Utils.findRequiredViewAsType(v, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);

    View view;
    // ivRefresh is both a bound field and a click target, so one lookup fills the field and also
    // receives the listener.
    activity.ivRefresh = Utils.castView(view = Utils.findRequiredView(v, R.id.iv_refresh, "field 'ivRefresh' and method 'onMainClick'"), R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    refreshView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread
    // re-enables it, so a fast double tap normally calls onMainClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onMainClick(clickedView);
      }
    });

    view = Utils.findRequiredView(v, R.id.iv_sy_add, "method 'onMainClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onMainClick(clickedView);
      }
    });

    view = Utils.findRequiredView(v, R.id.iv_sy_member, "method 'onMainClick'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onMainClick(clickedView);
      }
    });

    view = Utils.findRequiredView(v, R.id.iv_tongzhi, "method 'onMainClick'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onMainClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    // A second call finds activity null and throws, so unbind must be called exactly once per
    // binding.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.viewPager = null;
    activity.drawerLayout = null;
    activity.tvMsgCount = null;
    activity.ivRefresh = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    refreshView.setOnClickListener(null);
    refreshView = null;
    addView.setOnClickListener(null);
    addView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    msgView.setOnClickListener(null);
    msgView = null;
  }
}
