/*
 * Connects ShareActivity's annotated field and click handler to views found under a root view, and
 * undoes that link on unbind. The constructor fills the WebView field and puts a debouncing click
 * listener on each of two views, both forwarding to onBackShareClick. unbind clears the target,
 * the field and both listeners, and may run only once.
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

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View backShareView;

  private View shareView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once when the layout lacks this id or the view is not a WebView, instead of leaving
    // a null field.
    target.webView2 = Utils.findRequiredViewAsType(source, R.id.web_view_2, "field 'webView2'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_share, "method 'onBackShareClick'");
    backShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onBackShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackShareClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView2 = null;

    backShareView.setOnClickListener(null);
    backShareView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
