/*
 * Manages the knot feature for one lock over an existing BLE connection. initViews registers with
 * EventBus, reads lockId and address from the intent, and writes a query packet to the connected
 * device. EventBus then delivers results by type on the main thread. An Integer shows an error
 * toast, a String key id goes to the presenter with lockId, and an InsertData shows a success
 * toast. loadKeyIdInfo, the contract callback, copies the lock name, key id and MAC into the
 * BleController singleton. Registration is paired with unregistering in onDestroy.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.InsertData;
import uidt.net.lock.bean.InsertUser;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.mvp.contract.BleKnotContract;
import uidt.net.lock.ui.mvp.model.BleKnotModel;
import uidt.net.lock.ui.mvp.presenter.BleKnotPresenter;

public class BleKnotActivity extends RxBaseActivity<BleKnotPresenter, BleKnotModel> implements BleKnotContract.View {

    @BindView(R.id.recycler_manager_knot)
    RecyclerView recyclerManagerKnot;
    /**
     * Both come from intent extras in initViews, and lockId is reused for the query packet, the
     * presenter call and loadKeyIdInfo.
     */
    private String lockId, address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_knot;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Registration comes before the write, so a reply posted quickly is not missed.
        EventBus.getDefault().register(this);
        recyclerManagerKnot.setLayoutManager(new LinearLayoutManager(this));
        lockId = getIntent().getStringExtra("lockId");
        address = getIntent().getStringExtra("address");
        // Reset again in loadKeyIdInfo, so this global stays 0 while this screen is in use.
        AppConfig.sortMode = 0;
        // The UUIDs come from preferences. If they were never stored, the lock's service and characteristic are used.
        BleController.getInstance().writeToConnected(LockPacketBuilder.buildBleKnotQueryPacket(lockId, 42),
                address,
                SpUtils.get(this, "connect_service_uuid", "f000c0e0-0451-4000-b000-000000000000"),
                SpUtils.get(this, "connect_char_uuid", "f000c0e1-0451-4000-b000-000000000000"));

    }

    @Override
    public void initPresenter() {
        // Gives the presenter its view and model before any EventBus event can call mPresenter.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String message) {

    }

    /**
     * EventBus matches subscribers by event type, so any Integer posted while this activity is
     * registered arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Integer state) {
        BleController.getInstance().showErrorToast(state);
    }

    /**
     * Likewise, every String event posted during registration is treated as a key id for the
     * current lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueIdResult(String blueId) {
        mPresenter.returnKeyIdInfoServer(blueId, lockId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertUser(InsertData insertData) {
        Toast.makeText(mContext, "蓝扣用户添加成功！", Toast.LENGTH_SHORT).show();
    }


    /**
     * Stores the values on the BleController singleton, so they persist after this activity closes
     * and affect later BLE operations.
     */
    @Override
    public void loadKeyIdInfo(String mac, String keyId) {
        BleController.getInstance().setLockName(lockId);
        BleController.getInstance().setHouseId(keyId);
        BleController.getInstance().setMac(mac);
        BleController.getInstance().setState(InsertUser.openModeKou);
        AppConfig.sortMode = 0;

    }


    /**
     * Both ids are routed here, but only the back layout has a case; it closes the screen.
     */
    @OnClick({R.id.ll_back_knot_manager, R.id.btn_send_knot})
    public void onMyKnotClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_knot_manager:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep this activity and deliver events to it after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

}
