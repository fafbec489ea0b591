/*
 * Binds KeyGlActivity's title view and routes taps on the back item and the open-lock item to
 * onKeyGlClick. Each clicked view is kept so unbind can detach its listener and clear the title
 * field.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class KeyGlActivity_ViewBinding implements Unbinder {
  private KeyGlActivity target;

  /**
   * These views have no fields in the activity; these are the only references, used by unbind to
   * detach the listeners.
   */
  private View viewOpenLock;

  private View viewLeftBack;

  @UiThread
  public KeyGlActivity_ViewBinding(final KeyGlActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onKeyGlClick'");
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyGlClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qw_open_lock, "method 'onKeyGlClick'");
    viewOpenLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyGlClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyGlActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleContentTv = null;

    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewOpenLock.setOnClickListener(null);
    viewOpenLock = null;
  }
}
