/*
 * Binds FaceAuthActivity's views and click handlers from the inflated layout and releases them in
 * unbind. The constructor looks up each required view, failing if one is missing or of the wrong
 * type, and wires the next and back views to onViewClicked. unbind clears the same fields and
 * listeners and may run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class FaceAuthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that state to reject a second call.
   */
  private FaceAuthActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View leftBackView;

  private View nextBtnView;

  @UiThread
  public FaceAuthActivity_ViewBinding(final FaceAuthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.faceAuthActivity_next_btn, "field 'mFaceAuthActivityNextBtn' and method 'onViewClicked'");
    target.mFaceAuthActivityNextBtn = Utils.castView(view, R.id.faceAuthActivity_next_btn, "field 'mFaceAuthActivityNextBtn'", Button.class);
    nextBtnView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap starts capture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "field 'mTitleLeftBackTv' and method 'onViewClicked'");
    target.mTitleLeftBackTv = Utils.castView(view, R.id.title_leftBack_tv, "field 'mTitleLeftBackTv'", TextView.class);
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAuthActivity target = this.target;
    // A second call throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceAuthActivityNextBtn = null;
    target.image = null;
    target.mTitleLeftBackTv = null;
    target.mTitleContentTv = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
