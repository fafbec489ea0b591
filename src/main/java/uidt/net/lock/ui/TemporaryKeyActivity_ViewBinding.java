/*
 * Connects a TemporaryKeyActivity to its inflated layout. The constructor looks up the phone input
 * and the title text by id and assigns them to the activity's fields. It also attaches click
 * handlers to four views, and every one of them forwards to onTemporaryKeyClick, which must tell
 * them apart by view id. Each clickable view is also kept in a field here so that unbind can
 * detach its listener. The constructor must run before the activity reads those fields, and unbind
 * may run only once.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class TemporaryKeyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TemporaryKeyActivity target;

  private View viewStartLinShiKey;

  private View viewEndLinShiKey;

  private View viewTitleLeftBack;

  private View viewTemporaryKeyFf;

  @UiThread
  public TemporaryKeyActivity_ViewBinding(final TemporaryKeyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so a layout missing any of these views stops binding here.
    target.etTemporaryKeyPhone = Utils.findRequiredViewAsType(source, R.id.et_temporary_key_phone, "field 'etTemporaryKeyPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_start_linshi_key, "field 'tvStartLinShiKey' and method 'onTemporaryKeyClick'");
    target.tvStartLinShiKey = Utils.castView(view, R.id.tv_start_linshi_key, "field 'tvStartLinShiKey'", TextView.class);
    viewStartLinShiKey = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // quick double tap reaches onTemporaryKeyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemporaryKeyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_linshi_key, "field 'tvEndLinShiKey' and method 'onTemporaryKeyClick'");
    target.tvEndLinShiKey = Utils.castView(view, R.id.tv_end_linshi_key, "field 'tvEndLinShiKey'", TextView.class);
    viewEndLinShiKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemporaryKeyClick(v);
      }
    });
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    // This view and the next one are only click targets, so only the holder field here is set, not
    // an activity field.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onTemporaryKeyClick'");
    viewTitleLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemporaryKeyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_temporary_key_ff, "method 'onTemporaryKeyClick'");
    viewTemporaryKeyFf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTemporaryKeyClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemporaryKeyActivity target = this.target;
    // A second unbind call ends here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTemporaryKeyPhone = null;
    target.tvStartLinShiKey = null;
    target.tvEndLinShiKey = null;
    target.mTitleContentTv = null;

    // Listeners are removed before the references are dropped so the views stop holding the
    // anonymous listeners, which capture the activity.
    viewStartLinShiKey.setOnClickListener(null);
    viewStartLinShiKey = null;
    viewEndLinShiKey.setOnClickListener(null);
    viewEndLinShiKey = null;
    viewTitleLeftBack.setOnClickListener(null);
    viewTitleLeftBack = null;
    viewTemporaryKeyFf.setOnClickListener(null);
    viewTemporaryKeyFf = null;
  }
}
