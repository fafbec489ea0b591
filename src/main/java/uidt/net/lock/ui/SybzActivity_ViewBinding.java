/*
 * Links SybzActivity's WebView field and back-row click handler to views found under a root view.
 * The constructor fails when either id is missing and adds a debouncing listener that calls
 * onBackSybzClick. unbind may run only once; it nulls the field and removes the listener.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class SybzActivity_ViewBinding implements Unbinder {
  private SybzActivity target;

  private View backSybzView;

  @UiThread
  public SybzActivity_ViewBinding(final SybzActivity target, View source) {
    this.target = target;

    View view;
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.web_view_1, "field 'webView1'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_sybz, "method 'onBackSybzClick'");
    backSybzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackSybzClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SybzActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView1 = null;

    backSybzView.setOnClickListener(null);
    backSybzView = null;
  }
}
