/*
 * Binds four views of FdRegistActivity to its fields and click handler, and undoes that on unbind.
 * The constructor finds each required view in the source layout, casts it to the field type and
 * forwards its clicks through a debouncing listener to onFdRegistClick. References to the clicked
 * views are kept only so that unbind can detach their listeners. unbind clears the target fields
 * and listeners and may run once per binding.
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

public class FdRegistActivity_ViewBinding implements Unbinder {
  private FdRegistActivity target;

  private View commitButtonView;

  private View nameEditView;

  private View addressView;

  private View leftBackView;

  /**
   * A view missing from the layout makes findRequiredView throw, with the quoted field and method
   * names in the message, so all four ids must exist in the inflated layout.
   */
  @UiThread
  public FdRegistActivity_ViewBinding(final FdRegistActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_fd_regist_commit, "field 'btnFdRegistCommit' and method 'onFdRegistClick'");
    target.btnFdRegistCommit = Utils.castView(view, R.id.btn_fd_regist_commit, "field 'btnFdRegistCommit'", Button.class);
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFdRegistClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_fd_regist_name, "field 'etFdRegistName' and method 'onFdRegistClick'");
    target.etFdRegistName = Utils.castView(view, R.id.et_fd_regist_name, "field 'etFdRegistName'", EditText.class);
    nameEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFdRegistClick(clicked);
      }
    });
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fd_regist_address, "field 'mTvFdRegistAddress' and method 'onFdRegistClick'");
    target.mTvFdRegistAddress = Utils.castView(view, R.id.tv_fd_regist_address, "field 'mTvFdRegistAddress'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFdRegistClick(clicked);
      }
    });
    // The back title view is bound for clicks only; it has no field in the activity.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onFdRegistClick'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFdRegistClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FdRegistActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFdRegistCommit = null;
    target.etFdRegistName = null;
    target.mTitleContentTv = null;
    target.mTvFdRegistAddress = null;

    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
    nameEditView.setOnClickListener(null);
    nameEditView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
