/*
 * Binds FaceSuccessActivity's four annotated view fields by id and sends clicks on the confirm
 * button and the title back arrow to onViewClicked through debouncing listeners. unbind clears
 * those fields and listeners, and it may run only once for each binding.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class FaceSuccessActivity_ViewBinding implements Unbinder {
  private FaceSuccessActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewMakeSureBtn;

  private View viewLeftBack;

  @UiThread
  public FaceSuccessActivity_ViewBinding(final FaceSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The back row is bound as a field only. It gets no click listener here, so tapping it does
    // nothing through this binding.
    target.mFaceSuccessActivityBackLl = Utils.findRequiredViewAsType(source, R.id.faceSuccessActivity_back_ll, "field 'mFaceSuccessActivityBackLl'", LinearLayout.class);
    target.mFaceSuccessActivityTipTv = Utils.findRequiredViewAsType(source, R.id.faceSuccessActivity_tip_tv, "field 'mFaceSuccessActivityTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.faceSuccessActivity_makeSure_btn, "field 'mFaceAuthActivityMakeSureBtn' and method 'onViewClicked'");
    target.mFaceAuthActivityMakeSureBtn = Utils.castView(view, R.id.faceSuccessActivity_makeSure_btn, "field 'mFaceAuthActivityMakeSureBtn'", Button.class);
    viewMakeSureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    // The title back arrow has a listener but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onViewClicked'");
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceSuccessActivity target = this.target;
    // Setting target to null first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceSuccessActivityBackLl = null;
    target.mFaceSuccessActivityTipTv = null;
    target.mFaceAuthActivityMakeSureBtn = null;
    target.mTitleContentTv = null;

    // Removing the listeners breaks the reference to the activity held by the anonymous classes.
    viewMakeSureBtn.setOnClickListener(null);
    viewMakeSureBtn = null;
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
  }
}
