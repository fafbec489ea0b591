/*
 * Binds MessageActivity's four view fields from the layout and sends clicks on the title back view
 * to onMsgInfoClick through a debouncing listener. unbind, which may run only once, nulls those
 * fields, removes that listener and drops the activity reference.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Kept only so unbind can detach its listener, because the back view has no field on the
   * activity.
   */
  private View viewLeftBack;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerMsgInfos = Utils.findRequiredViewAsType(source, R.id.recycler_msg_infos, "field 'recyclerMsgInfos'", RecyclerView.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    target.mMessageActivityEmptyIv = Utils.findRequiredViewAsType(source, R.id.messageActivity_empty_iv, "field 'mMessageActivityEmptyIv'", ImageView.class);
    target.mMessageActivityRefreshSrl = Utils.findRequiredViewAsType(source, R.id.messageActivity_refresh_srl, "field 'mMessageActivityRefreshSrl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onMsgInfoClick'");
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgInfoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMsgInfos = null;
    target.mTitleContentTv = null;
    target.mMessageActivityEmptyIv = null;
    target.mMessageActivityRefreshSrl = null;

    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
  }
}
