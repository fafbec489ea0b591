/*
 * Connects FaceFailActivity's annotated fields and click handler to the views of its layout, and
 * later releases them. The constructor looks up each view by id in the given root and stores it in
 * the activity's fields. It also gives the back row and the re-auth button debouncing click
 * listeners that both call onViewClicked. unbind undoes all of this, once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class FaceFailActivity_ViewBinding implements Unbinder {
  private FaceFailActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View viewBackLl;

  private View viewReAuthBtn;

  @UiThread
  public FaceFailActivity_ViewBinding(final FaceFailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a renamed
    // id shows up at bind time rather than as a null field.
    view = Utils.findRequiredView(source, R.id.faceFailActivity_back_ll, "field 'mFaceFailActivityBackLl' and method 'onViewClicked'");
    target.mFaceFailActivityBackLl = Utils.castView(view, R.id.faceFailActivity_back_ll, "field 'mFaceFailActivityBackLl'", LinearLayout.class);
    viewBackLl = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a double tap does not finish or launch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceFailActivity_reAuth_btn, "field 'mFaceFailActivityReAuthBtn' and method 'onViewClicked'");
    target.mFaceFailActivityReAuthBtn = Utils.castView(view, R.id.faceFailActivity_reAuth_btn, "field 'mFaceFailActivityReAuthBtn'", Button.class);
    viewReAuthBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDuiBuQi = Utils.findRequiredViewAsType(source, R.id.tv_duibuqi, "field 'tvDuiBuQi'", TextView.class);
    target.tvRenZhengFailResult = Utils.findRequiredViewAsType(source, R.id.tv_rezhengfail_result, "field 'tvRenZhengFailResult'", TextView.class);
    target.llRzFailQk = Utils.findRequiredViewAsType(source, R.id.ll_rzfail_qk, "field 'llRzFailQk'", LinearLayout.class);
    target.tvFaceFailTip = Utils.findRequiredViewAsType(source, R.id.faceFailActivity_tip_tv, "field 'tvFaceFailTip'", TextView.class);
    target.ivRenZhengFailPic = Utils.findRequiredViewAsType(source, R.id.iv_renzhengfail_pic, "field 'ivRenZhengFailPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceFailActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceFailActivityBackLl = null;
    target.mFaceFailActivityReAuthBtn = null;
    target.tvDuiBuQi = null;
    target.tvRenZhengFailResult = null;
    target.llRzFailQk = null;
    target.tvFaceFailTip = null;
    target.ivRenZhengFailPic = null;

    // Listeners are cleared so the views stop holding a reference to the activity through the
    // anonymous listener.
    viewBackLl.setOnClickListener(null);
    viewBackLl = null;
    viewReAuthBtn.setOnClickListener(null);
    viewReAuthBtn = null;
  }
}
