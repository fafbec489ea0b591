/*
 * Connects AuthActivity's layout to its fields and click handler, and undoes that connection on
 * unbind. The constructor looks up the required views by id, casts them, and attaches debounced
 * listeners that call onViewClicked for the next button and the back arrow.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  /**
   * Kept so unbind can remove the listener; the next-button field on the activity is cleared
   * separately.
   */
  private View viewNextBtn;

  /**
   * The back arrow has no field in the activity, so this reference is the only way to detach its
   * listener.
   */
  private View viewLeftBack;

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    target.mAuthActivityNameEt = Utils.findRequiredViewAsType(source, R.id.authActivity_name_et, "field 'mAuthActivityNameEt'", EditText.class);
    target.mAuthActivityIdCardEt = Utils.findRequiredViewAsType(source, R.id.authActivity_idCard_et, "field 'mAuthActivityIdCardEt'", EditText.class);
    // One lookup serves both the field and the click listener. The description string names both,
    // for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.authActivity_next_btn, "field 'mAuthActivityNextBtn' and method 'onViewClicked'");
    target.mAuthActivityNextBtn = Utils.castView(view, R.id.authActivity_next_btn, "field 'mAuthActivityNextBtn'", Button.class);
    viewNextBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which limits duplicate auth requests
    // from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onViewClicked'");
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthActivityNameEt = null;
    target.mAuthActivityIdCardEt = null;
    target.mAuthActivityNextBtn = null;
    target.mTitleContentTv = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
  }
}
