/*
 * Connects the house-list screen's views to a HouseInfoActivity. The RecyclerView and the title
 * text are stored in its fields, and the title back view forwards debounced clicks to
 * onHouseInfoClick. unbind clears both fields and detaches that listener, and it throws if called
 * a second time.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;

public class HouseInfoActivity_ViewBinding implements Unbinder {
  private HouseInfoActivity target;

  private View titleLeftBackView;

  @UiThread
  public HouseInfoActivity_ViewBinding(final HouseInfoActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerHouseInfos = Utils.findRequiredViewAsType(source, R.id.recycler_house_infos, "field 'recyclerHouseInfos'", RecyclerView.class);
    target.mTitleContentTv = Utils.findRequiredViewAsType(source, R.id.title_content_tv, "field 'mTitleContentTv'", TextView.class);
    // The back view has no field, so it is kept in titleLeftBackView only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.title_leftBack_tv, "method 'onHouseInfoClick'");
    titleLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHouseInfoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerHouseInfos = null;
    target.mTitleContentTv = null;

    titleLeftBackView.setOnClickListener(null);
    titleLeftBackView = null;
  }
}
