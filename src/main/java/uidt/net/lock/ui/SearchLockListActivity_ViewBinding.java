/*
 * Connects SearchLockListActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view by id and casts it into the matching field of the
 * target. Clicks on the back icon and the reset button are routed to MySearchLockOnClick through
 * DebouncingOnClickListener. The two clickable views are kept so unbind can remove their
 * listeners. unbind then clears every bound field and the target, and a second call throws
 * IllegalStateException.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uidt.net.lock.R;
import uidt.net.lock.view.WaveView;

public class SearchLockListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SearchLockListActivity target;

  private View viewBackSearchLock;

  private View viewResetSearch;

  @UiThread
  public SearchLockListActivity_ViewBinding(final SearchLockListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.llConnectDevice = Utils.findRequiredViewAsType(source, R.id.ll_connect_device, "field 'llConnectDevice'", LinearLayout.class);
    target.llSearchSuccess = Utils.findRequiredViewAsType(source, R.id.ll_search_success, "field 'llSearchSuccess'", LinearLayout.class);
    target.rlNoSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_no_search_result, "field 'rlNoSearchResult'", RelativeLayout.class);
    target.llSearchBle = Utils.findRequiredViewAsType(source, R.id.ll_search_ble, "field 'llSearchBle'", LinearLayout.class);
    target.recyclerSearchBle = Utils.findRequiredViewAsType(source, R.id.recycler_search_ble, "field 'recyclerSearchBle'", RecyclerView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mWaveView'", WaveView.class);
    // Both listeners call the same handler, which tells the two views apart by id.
    view = Utils.findRequiredView(source, R.id.iv_back_search_lock, "method 'MySearchLockOnClick'");
    viewBackSearchLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MySearchLockOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_search, "method 'MySearchLockOnClick'");
    viewResetSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MySearchLockOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLockListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llConnectDevice = null;
    target.llSearchSuccess = null;
    target.rlNoSearchResult = null;
    target.llSearchBle = null;
    target.recyclerSearchBle = null;
    target.mWaveView = null;

    viewBackSearchLock.setOnClickListener(null);
    viewBackSearchLock = null;
    viewResetSearch.setOnClickListener(null);
    viewResetSearch = null;
  }
}
