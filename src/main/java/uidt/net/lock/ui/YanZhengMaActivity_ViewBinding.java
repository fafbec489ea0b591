/*
 * Assigns the verification screen's info text, code input and countdown text from the layout to
 * the activity's fields, and routes clicks on the back container to onYanZmClick. unbind clears
 * those fields and detaches the listener, and it throws if it is called twice.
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
import uidt.net.lock.view.VerifyCodeView;

public class YanZhengMaActivity_ViewBinding implements Unbinder {
  private YanZhengMaActivity target;

  private View viewBackYanZhengMa;

  @UiThread
  public YanZhengMaActivity_ViewBinding(final YanZhengMaActivity target, View source) {
    this.target = target;

    View view;
    target.tvYanZhengMaInfo = Utils.findRequiredViewAsType(source, R.id.tv_yanzhengma_info, "field 'tvYanZhengMaInfo'", TextView.class);
    // The view with this id must be a VerifyCodeView, or this lookup throws.
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_yazhengma, "field 'verifyCodeView'", VerifyCodeView.class);
    target.tvDaoJiShi = Utils.findRequiredViewAsType(source, R.id.tv_daojishi, "field 'tvDaoJiShi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_yanzhengma, "method 'onYanZmClick'");
    viewBackYanZhengMa = view;
    // Kept in viewBackYanZhengMa so unbind can remove this listener, because no activity field
    // holds the back view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYanZmClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YanZhengMaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYanZhengMaInfo = null;
    target.verifyCodeView = null;
    target.tvDaoJiShi = null;

    viewBackYanZhengMa.setOnClickListener(null);
    viewBackYanZhengMa = null;
  }
}
