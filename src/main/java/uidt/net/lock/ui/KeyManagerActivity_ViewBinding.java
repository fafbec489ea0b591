/*
 * Connects KeyManagerActivity's bound fields and its onManagerKeyClick handler to views under a
 * source view, and releases them in unbind. Each field view is looked up by id with a required
 * type. The send button serves as both a field and a click source, so it is found once and then
 * cast. The send and back views get debouncing listeners that forward the clicked view to the
 * handler. They are kept in fields so unbind can detach them, and unbind throws if it is called
 * again.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class KeyManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and a null value marks the bindings as released.
   */
  private KeyManagerActivity target;

  /**
   * Kept only so unbind can remove the send button's listener.
   */
  private View sendKeyView;

  private View backView;

  @UiThread
  public KeyManagerActivity_ViewBinding(final KeyManagerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerManagerKey = Utils.findRequiredViewAsType(source, R.id.recycler_manager_key, "field 'recyclerManagerKey'", RecyclerView.class);
    target.tvJieMianName = Utils.findRequiredViewAsType(source, R.id.tv_jiemian_name, "field 'tvJieMianName'", TextView.class);
    // Found untyped first because this view backs both a field and a listener; castView then fails
    // if it is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_send_key, "field 'btnSendKey' and method 'onManagerKeyClick'");
    target.btnSendKey = Utils.castView(view, R.id.btn_send_key, "field 'btnSendKey'", Button.class);
    sendKeyView = view;
    // Debouncing ignores clicks in quick succession, so a double tap on send starts only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onManagerKeyClick(clickedView);
      }
    });
    target.rlNoKey = Utils.findRequiredViewAsType(source, R.id.rl_no_key, "field 'rlNoKey'", RelativeLayout.class);
    target.llKeyManagerReset = Utils.findRequiredViewAsType(source, R.id.ll_key_manager_reset, "field 'llKeyManagerReset'", LinearLayout.class);
    target.tabKeyManagerTitle = Utils.findRequiredViewAsType(source, R.id.tab_keymanrage_title, "field 'tabKeyManagerTitle'", TabLayout.class);
    target.viewPagerKeyManager = Utils.findRequiredViewAsType(source, R.id.viewpager_keymanager, "field 'viewPagerKeyManager'", ViewPager.class);
    // The back view has only a method binding, so it gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back_key_manager, "method 'onManagerKeyClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onManagerKeyClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyManagerActivity target = this.target;
    // Reading target and then nulling it makes any second unbind throw here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerManagerKey = null;
    target.tvJieMianName = null;
    target.btnSendKey = null;
    target.rlNoKey = null;
    target.llKeyManagerReset = null;
    target.tabKeyManagerTitle = null;
    target.viewPagerKeyManager = null;

    // Removing both listeners breaks the views' references to the activity held through the
    // anonymous listener classes.
    sendKeyView.setOnClickListener(null);
    sendKeyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
