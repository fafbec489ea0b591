/*
 * Connects a MessageDetailActivity instance to its inflated layout through ButterKnife. The
 * constructor looks up seven text views by id and writes them straight into the activity's fields.
 * It then attaches click listeners to the back view and the btn_keydetail_sq_jujue and
 * btn_keydetail_sq_agree views, and all three forward to onSqKeyDetailClick. The binding keeps its
 * own references to those three views so unbind can detach their listeners, and unbind may run
 * only once.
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

public class MessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private MessageDetailActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewTitleLeftBack;

  private View viewRefuse;

  private View viewAgree;

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not a TextView. A layout missing one of these ids therefore fails here, not later on use.
    target.tvKeyDetailSqLockName = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_sq_lock_name, "field 'tvKeyDetailSqLockName'", TextView.class);
    target.tvKeyDetailSqLockAddress = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_sq_lock_address, "field 'tvKeyDetailSqLockAddress'", TextView.class);
    target.tvKeyDetailSqUserId = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_sq_userid, "field 'tvKeyDetailSqUserId'", TextView.class);
    target.tvKeyDetailSqChooseDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_sq_choose_date_end, "field 'tvKeyDetailSqChooseDateEnd'", TextView.class);
    target.tvKeyDetailSqChooseDateStart = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_sq_choose_date_start, "field 'tvKeyDetailSqChooseDateStart'", TextView.class);
    target.tvKeyDetailKeyCount = Utils.findRequiredViewAsType(source, R.id.tv_keydetail_key_count, "field 'tvKeyDetailKeyCount'", TextView.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    // All three click targets share one handler, so onSqKeyDetailClick must tell them apart by the
    // view's id. The debouncing listener drops repeat clicks that arrive before the first one has
    // been handled.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onSqKeyDetailClick'");
    viewTitleLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSqKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keydetail_sq_jujue, "method 'onSqKeyDetailClick'");
    viewRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSqKeyDetailClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keydetail_sq_agree, "method 'onSqKeyDetailClick'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSqKeyDetailClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Stops a second unbind before it reaches the listener calls below, whose view fields are
    // already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKeyDetailSqLockName = null;
    target.tvKeyDetailSqLockAddress = null;
    target.tvKeyDetailSqUserId = null;
    target.tvKeyDetailSqChooseDateEnd = null;
    target.tvKeyDetailSqChooseDateStart = null;
    target.tvKeyDetailKeyCount = null;
    target.mTitleContentTv = null;

    // Detaching the listeners drops the anonymous classes' hold on target, so views that outlive
    // the activity do not keep it alive.
    viewTitleLeftBack.setOnClickListener(null);
    viewTitleLeftBack = null;
    viewRefuse.setOnClickListener(null);
    viewRefuse = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
