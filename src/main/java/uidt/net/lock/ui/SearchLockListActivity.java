/*
 * Runs a Bluetooth search for either locks or keys, chosen by the "searchData" extra, and shows
 * the devices it finds in a list. Scan results arrive as EventBus events on the main thread. A
 * BleNormalBean event fills the list in both modes, while a plain List event is handled only in
 * "bleKnot" mode. Tapping a lock asks the server about it by name and, on state 0, opens
 * FdRegistActivity. Tapping a key starts a Bluetooth connection, and the BleConnectSuccess event
 * that follows returns the key's name, address and device to the caller through setResult.
 * AppConfig.connectTimeout is shared state: startSearch sets it to 2, and lock results are shown
 * only while it still holds 2.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.a.a.a_2;
import com.zhy.a.a.b_2;
import com.zhy.a.a.a.c;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.BleNormalBean;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ui.mvp.contract.SearchContract;
import uidt.net.lock.ui.mvp.model.SearchModel;
import uidt.net.lock.ui.mvp.presenter.SearchPresenter;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.DismissTimer;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.view.WaveView;

public class SearchLockListActivity extends RxBaseActivity<SearchPresenter, SearchModel> implements SearchContract.View {
    @BindView(R.id.ll_connect_device)
    LinearLayout llConnectDevice;
    @BindView(R.id.ll_search_success)
    LinearLayout llSearchSuccess;
    @BindView(R.id.rl_no_search_result)
    RelativeLayout rlNoSearchResult;
    @BindView(R.id.ll_search_ble)
    LinearLayout llSearchBle;
    @BindView(R.id.recycler_search_ble)
    RecyclerView recyclerSearchBle;
    @BindView(R.id.waveView)
    WaveView mWaveView;


    /**
     * Created on each key tap; the field keeps the latest one so onDestroy can cancel it.
     */
    private DismissTimer connectTimer;
    /**
     * Loading dialog shown while the server lookup for a tapped lock is in flight; each branch of
     * the response and failure callbacks dismisses it.
     */
    private Dialog searchDialog;
    /**
     * Shown on a key tap until the connect event arrives; onConnectBleThread dismisses it and sets
     * it to null.
     */
    private Dialog connectDialog;
    /**
     * Read from the intent once. Every result handler branches on it: anything other than
     * "bleLock" scans for keys, but the List handler also requires exactly "bleKnot".
     */
    private String searchType;
    /**
     * Name of the last tapped key, read later by the connect-success handler and by the presenter
     * callbacks.
     */
    private String selectedLockName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_lock_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Registered in the same method before the scan starts, so no result event posted by the
        // scan is missed; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //设置RecyclerView管理器
        recyclerSearchBle.setLayoutManager(new LinearLayoutManager(this));

        // Null when the extra is absent; the null-safe "bleLock".equals checks then fall through
        // to key mode.
        searchType = getIntent().getStringExtra("searchData");
        startSearch(searchType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wave animation is set up and started on every resume and stopped in onPause, so it
        // runs only while the screen is in the foreground.
        mWaveView.setDuration(4000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setColor(getResources().getColor(R.color.color_btn_select));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
    }

    @Override
    public void initPresenter() {
        // Hands the presenter this view and the model, which links the SearchContract callbacks
        // below to it.
        mPresenter.setVM(this, mModel);
    }

    private void startSearch(String searchType) {
        // Resets the shared flag to 2 before each scan. The lock branch of the BleNormalBean
        // handler acts only while the flag is 2, and a key tap in the List handler raises it to 6.
        AppConfig.connectTimeout = 2;
        if ("bleLock".equals(searchType)) {
            BleController.getInstance().scanAilock();
        } else {
            BleController.getInstance().scanBleKey();
        }
    }

    @OnClick({R.id.iv_back_search_lock, R.id.btn_reset_search})
    public void MySearchLockOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_search_lock: //返回
                finish();
                break;
            case R.id.btn_reset_search:
                // Restores the searching layout before rescanning: the success area and connecting
                // panel become visible, and the empty-result panel and device list are hidden.
                llSearchSuccess.setVisibility(View.VISIBLE);
                rlNoSearchResult.setVisibility(View.GONE);
                llConnectDevice.setVisibility(View.VISIBLE);
                llSearchBle.setVisibility(View.GONE);
                startSearch(searchType);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResultThread(BleNormalBean bleNormalBean) {

        final List<BleBean> bleList = new ArrayList<>();
        for (int i = 0; i < bleNormalBean.getmDatas().size(); i++) {
            BleBean bleBean = new BleBean(bleNormalBean.getmDatas().get(i).getBleName(), bleNormalBean.getmDatas().get(i).getBleAddress(), bleNormalBean.getmDatas().get(i).getQiangDu(), 1);
            bleList.add(bleBean);
        }

        if ("bleLock".equals(searchType)) {
            // When the flag holds any value other than 2, a lock result event changes nothing on
            // screen.
            if (AppConfig.connectTimeout == 2) {
                if (bleList.size() == 0) {
                    llSearchSuccess.setVisibility(View.GONE);
                    rlNoSearchResult.setVisibility(View.VISIBLE);
                } else {
                    llConnectDevice.setVisibility(View.GONE);
                    llSearchBle.setVisibility(View.VISIBLE);
                    a_2<BleBean> adapter = new a_2<BleBean>(SearchLockListActivity.this, R.layout.layout_search_lock_item, bleList) {

                        @Override
                        protected void a(c holder, BleBean bleBean, int i) {
                            holder.a(R.id.tv_search_lock_name, bleList.get(i).getBleName());
                        }
                    };
                    recyclerSearchBle.setAdapter(adapter);
                    adapter.a(new b_2.a() {
                        @Override
                        public void a(View view, RecyclerView.ViewHolder viewholder, int position) {
                            // A new dialog is created on each tap and stored in the field, so the
                            // callbacks below dismiss the one from the latest tap.
                            searchDialog = LoadingDialogs.createSmallLoadingDialog(SearchLockListActivity.this.mContext);
                            searchDialog.show();

                            //请求服务器
                            ApiClient.createService(LockApi.class).queryLock(bleList.get(position).getBleName()).enqueue(new Callback<ResponseBody>() {
                                // Retrofit delivers these callbacks on the Android main thread,
                                // which is why the dialog and toasts are touched directly here.
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    // Only HTTP 200 is parsed; any other code dismisses the dialog
                                    // and shows the same failure toast as onFailure.
                                    if (response.code() == 200) {
                                        ResponseBody body = response.body();

                                        Gson gson = new Gson();
                                        // If reading the body throws IOException, or the body is
                                        // empty, the dialog is dismissed and a message is shown.
                                        NetLockInfos netLockInfos = new NetLockInfos();
                                        try {
                                            // JsonParseException is caught alongside IOException,
                                            // so malformed JSON also ends in the null branch
                                            // instead of escaping the callback.
                                            netLockInfos = gson.fromJson(body.string(), NetLockInfos.class);

                                        } catch (IOException | JsonParseException e) {
                                            e.printStackTrace();
                                            netLockInfos = null;
                                        }
                                        if (netLockInfos == null) {
                                            searchDialog.dismiss();
                                            Toast.makeText(SearchLockListActivity.this.mContext, "蓝牙搜索网络请求失败", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // State 0 means the lookup passed. The dialog closes, and
                                        // FdRegistActivity receives the whole scan list, the
                                        // tapped name and the parsed lock info before this screen
                                        // finishes. Any other state shows the server's own
                                        // message.
                                        if (netLockInfos.getState() == 0) {
                                            searchDialog.dismiss();
                                            Intent intent = new Intent(SearchLockListActivity.this, FdRegistActivity.class);
                                            // The cast selects the Serializable overload of
                                            // putExtra; bleList is an ArrayList, which implements
                                            // Serializable.
                                            intent.putExtra("mBlesList", (Serializable) bleList);//蓝牙搜索list
                                            intent.putExtra("lockName", bleList.get(position).getBleName());//选择的门锁名称
                                            intent.putExtra("netLockInfos", netLockInfos);//门锁信息
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            searchDialog.dismiss();
                                            Toast.makeText(SearchLockListActivity.this, netLockInfos.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        searchDialog.dismiss();
                                        Toast.makeText(SearchLockListActivity.this.mContext, "蓝牙搜索网络请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // A network or conversion failure dismisses the dialog and shows
                                // the same toast as a non-200 reply.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    t.printStackTrace();
                                    searchDialog.dismiss();
                                    Toast.makeText(SearchLockListActivity.this.mContext, "蓝牙搜索网络请求失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public boolean b(View view, RecyclerView.ViewHolder viewholder, int position) {
                            return false;
                        }
                    });
                }
            }
        } else {
            // Key mode has no connectTimeout check, so its results are shown whatever value the
            // flag holds.
            if (bleList.size() == 0) {
                llSearchSuccess.setVisibility(View.GONE);
                rlNoSearchResult.setVisibility(View.VISIBLE);
            } else {
                llConnectDevice.setVisibility(View.GONE);
                llSearchBle.setVisibility(View.VISIBLE);
                a_2<BleBean> adapter = new a_2<BleBean>(SearchLockListActivity.this, R.layout.layout_search_lock_item, bleList) {

                    @Override
                    protected void a(c holder, BleBean bleBean, int i) {
                        holder.a(R.id.tv_search_lock_name, bleList.get(i).getBleName());
                    }
                };
                recyclerSearchBle.setAdapter(adapter);
                adapter.a(new b_2.a() {
                    @Override
                    public void a(View view, RecyclerView.ViewHolder viewholder, int position) {
                        //点击连接事件
                        connectDialog = LoadingDialogs.createSmallLoadingDialog(SearchLockListActivity.this);
                        connectDialog.show();

                        // Built with 4000, 1000 and the dialog it belongs to, and started as soon
                        // as that dialog shows.
                        connectTimer = new DismissTimer(4000, 1000, connectDialog);
                        connectTimer.start();
                        selectedLockName = bleList.get(position).getBleName();
                        // Connects by the device's address. The name is stored in selectedLockName
                        // just above so the success handler can return it. Unlike the List
                        // handler, this path leaves connectTimeout unchanged.
                        BleController.getInstance().connectLock(bleList.get(position).getBleAddress(), "连接蓝扣", bleList.get(position).getBleName());
                    }

                    @Override
                    public boolean b(View view, RecyclerView.ViewHolder viewholder, int position) {
                        return false;
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResultThread(List<BleBean> dat) {
        List<BleBean> bleList = (List<BleBean>) dat;

        //只处理蓝扣搜索结果
        if ("bleKnot".equals(searchType)) {

            for (int i = 0; i < bleList.size(); i++) {
                if (bleList.get(i).getStatus() == 2) {
                    return;
                }
            }

            if (bleList.size() == 0) {
                llSearchSuccess.setVisibility(View.GONE);
                rlNoSearchResult.setVisibility(View.VISIBLE);
            } else {

                llConnectDevice.setVisibility(View.GONE);
                llSearchBle.setVisibility(View.VISIBLE);
                a_2<BleBean> adapter = new a_2<BleBean>(SearchLockListActivity.this, R.layout.layout_search_lock_item, bleList) {

                    @Override
                    protected void a(c holder, BleBean bleBean, int i) {
                        holder.a(R.id.tv_search_lock_name, bleList.get(i).getBleName());
                        // Every row here also passes false with the btn_sl_key id, which the rows
                        // built by the BleNormalBean handler do not.
                        holder.a(R.id.btn_sl_key, false);
                    }
                };
                recyclerSearchBle.setAdapter(adapter);
                adapter.a(new b_2.a() {
                    @Override
                    public void a(View view, RecyclerView.ViewHolder viewholder, int position) {
                        //点击连接事件
                        connectDialog = LoadingDialogs.createSmallLoadingDialog(SearchLockListActivity.this);
                        connectDialog.show();

                        connectTimer = new DismissTimer(4000, 1000, connectDialog);
                        connectTimer.start();
                        selectedLockName = bleList.get(position).getBleName();
                        // Raises the shared flag to 6 before connecting, so later lock result
                        // events are ignored until startSearch sets it back to 2.
                        AppConfig.connectTimeout = 6;
                        BleController.getInstance().connectLock(bleList.get(position).getBleAddress(), "连接蓝扣", bleList.get(position).getBleName());
                    }

                    @Override
                    public boolean b(View view, RecyclerView.ViewHolder viewholder, int position) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Priority 100 makes EventBus deliver the event here before it reaches lower-priority
     * main-thread subscribers. The handler closes the connect dialog if it is showing. It then
     * returns RESULT_OK with the tapped key's name, the MAC from the event, and the event's device
     * in a Bundle under "bleDevice", and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onConnectBleThread(BleConnectSuccess bleBean) {

        //关闭连接Dialog
        if (connectDialog.isShowing()) {
            connectDialog.dismiss();
            connectDialog = null;
        }
        Intent mIntent = new Intent();
        //锁蓝牙名字
        mIntent.putExtra("bleKnotName", selectedLockName);
        mIntent.putExtra("bleKnotAddress", bleBean.getMac());
        Bundle bundle = new Bundle();
        bundle.putParcelable("bleDevice", bleBean.getBleDevice());
        mIntent.putExtra("bundle", bundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors from the presenter are only logged, with no message shown to the user.
        Log.e("SearchLock", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void loadHouseInfos(NetHouseInfos netHouseInfos) {
        // State 0 opens HouseInfoActivity with the last tapped key name and the house info; any
        // other state shows a toast instead.
        if (netHouseInfos.getState() == 0) {

            Intent intent = new Intent(this, HouseInfoActivity.class);
            intent.putExtra("lockName", selectedLockName);//门锁名称
            intent.putExtra("netHouseInfos", netHouseInfos);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, "该用户未领取门锁！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void loadLockInfos(NetLockInfos netLockInfos) {
        // Same flow as loadHouseInfos, but it passes the lock info under "netLockInfos".
        if (netLockInfos.getState() == 0) {
            Intent intent = new Intent(this, HouseInfoActivity.class);
            intent.putExtra("lockName", selectedLockName);//门锁名称
            intent.putExtra("netLockInfos", netLockInfos);
            startActivity(intent);

        } else {
            Toast.makeText(mContext, "该用户未领取门锁！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWaveView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scan and connect events from reaching a destroyed activity; the pending connect
        // timer is cancelled and cleared as well.
        EventBus.getDefault().unregister(this);
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }
}
