/*
 * Binds the drawer fragment's views from the inflated layout to its fields: the list, the address
 * input, the phone text, the three counter texts and the key entry text. Clicks on the key entry
 * text go to onCeHuaClick. That view is also kept here so unbind, which may run only once, can
 * detach its listener and null every field the constructor set.
 */
package uidt.net.lock.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class LeftFragment_ViewBinding implements Unbinder {
  private LeftFragment target;

  private View viewLeftSqKey;

  @UiThread
  public LeftFragment_ViewBinding(final LeftFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerCeHua = Utils.findRequiredViewAsType(source, R.id.recycler_cehua, "field 'recyclerCeHua'", RecyclerView.class);
    target.etInputAddress = Utils.findRequiredViewAsType(source, R.id.et_input_address, "field 'etInputAddress'", EditText.class);
    target.tvLeftPhone = Utils.findRequiredViewAsType(source, R.id.tv_left_phone, "field 'tvLeftPhone'", TextView.class);
    target.tvLeftAllLockNumber = Utils.findRequiredViewAsType(source, R.id.tv_left_all_lock_number, "field 'tvLeftAllLockNumber'", TextView.class);
    target.tvLeftAllLockLianJie = Utils.findRequiredViewAsType(source, R.id.tv_left_all_lock_lianjie, "field 'tvLeftAllLockLianJie'", TextView.class);
    target.tvLeftAllLockWeiLianJie = Utils.findRequiredViewAsType(source, R.id.tv_left_all_lock_weilianjie, "field 'tvLeftAllLockWeiLianJie'", TextView.class);
    // The same view serves as the tvLeftSqKey field and as the click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_left_sq_key, "field 'tvLeftSqKey' and method 'onCeHuaClick'");
    target.tvLeftSqKey = Utils.castView(view, R.id.tv_left_sq_key, "field 'tvLeftSqKey'", TextView.class);
    viewLeftSqKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCeHuaClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerCeHua = null;
    target.etInputAddress = null;
    target.tvLeftPhone = null;
    target.tvLeftAllLockNumber = null;
    target.tvLeftAllLockLianJie = null;
    target.tvLeftAllLockWeiLianJie = null;
    // Every field set in the constructor is cleared, so the fragment must not use these views
    // after unbind.
    target.tvLeftSqKey = null;

    viewLeftSqKey.setOnClickListener(null);
    viewLeftSqKey = null;
  }
}
