/*
 * Binds AuthAlreadyActivity's layout views to its fields and connects its two click handlers, then
 * detaches all of them on unbind. Every view is looked up as required, so a layout missing any of
 * these ids fails when the binding is built. The reset button calls onResetRezhengClick with the
 * clicked view. The back arrow calls the no-argument onViewClicked.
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

import de.hdodenhof.circleimageview.CircleImageView;

import uidt.net.lock.R;

public class AuthAlreadyActivity_ViewBinding implements Unbinder {
  private AuthAlreadyActivity target;

  /**
   * Held so unbind can remove the reset button's listener after the activity field is cleared.
   */
  private View viewResetRenzheng;

  /**
   * The back arrow has no activity field, so this is the only reference used to detach it.
   */
  private View viewLeftBack;

  @UiThread
  public AuthAlreadyActivity_ViewBinding(final AuthAlreadyActivity target, View source) {
    this.target = target;

    View view;
    target.mAuthAlreadyActivityNameTv = Utils.findRequiredViewAsType(source, R.id.authAlreadyActivity_name_tv, "field 'mAuthAlreadyActivityNameTv'", TextView.class);
    target.mAuthAlreadyActivityIdCardTv = Utils.findRequiredViewAsType(source, R.id.authAlreadyActivity_idCard_tv, "field 'mAuthAlreadyActivityIdCardTv'", TextView.class);
    target.mAuthAlreadyActivityImageIv = Utils.findRequiredViewAsType(source, R.id.authAlreadyActivity_image_iv, "field 'mAuthAlreadyActivityImageIv'", CircleImageView.class);
    target.mAuthAlreadyActivityDateTv = Utils.findRequiredViewAsType(source, R.id.authAlreadyActivity_date_tv, "field 'mAuthAlreadyActivityDateTv'", TextView.class);
    target.mAuthAlreadyActivityTipTv = Utils.findRequiredViewAsType(source, R.id.authAlreadyActivity_tip_tv, "field 'mAuthAlreadyActivityTipTv'", TextView.class);
    // One lookup supplies both the field and the listener. castView checks that the view really is
    // a Button.
    view = Utils.findRequiredView(source, R.id.btn_activity_reset_renzheng, "field 'btnActivityResetRenZheng' and method 'onResetRezhengClick'");
    target.btnActivityResetRenZheng = Utils.castView(view, R.id.btn_activity_reset_renzheng, "field 'btnActivityResetRenZheng'", Button.class);
    viewResetRenzheng = view;
    // Debouncing ignores quick repeat taps, so a double tap does not open two copies of
    // AuthActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetRezhengClick(v);
      }
    });
    target.ivWeiHeShi = Utils.findRequiredViewAsType(source, R.id.iv_weiheshi, "field 'ivWeiHeShi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onViewClicked'");
    viewLeftBack = view;
    // The handler takes no View, so the clicked view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthAlreadyActivity target = this.target;
    // A second unbind call throws instead of running again on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, including the image view and the avatar view, so the activity stops
    // pointing at the destroyed layout.
    target.mAuthAlreadyActivityNameTv = null;
    target.mAuthAlreadyActivityIdCardTv = null;
    target.mAuthAlreadyActivityImageIv = null;
    target.mAuthAlreadyActivityDateTv = null;
    target.mAuthAlreadyActivityTipTv = null;
    target.btnActivityResetRenZheng = null;
    target.ivWeiHeShi = null;

    // Listeners are removed after the fields are cleared; both references are set during
    // construction, so neither is null here.
    viewResetRenzheng.setOnClickListener(null);
    viewResetRenzheng = null;
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
  }
}
