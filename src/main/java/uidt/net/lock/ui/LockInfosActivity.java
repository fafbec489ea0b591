/*
 * Displays a lock's status snapshot. start packs a LockStatusInfo into the intent under
 * lockStatusInfos, and initViews reads it back under the same key. initViews fills one TextView
 * per value and stores the software version in shared preferences as lock_version. The network
 * state code is turned into a label, and the back row just finishes the activity.
 */
package uidt.net.lock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.LockStatusInfo;
import uidt.net.lock.util.SharedPrefsUtils;

public class LockInfosActivity extends RxBaseActivity {
    @BindView(R.id.tv_soft_version)
    TextView tvSoftVersion;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_nb_wlzt)
    TextView tvNbWlzt;
    @BindView(R.id.tv_nb_xhqd)
    TextView tvNbXhqd;
    @BindView(R.id.tv_nb_imer)
    TextView tvNbImer;
    @BindView(R.id.tv_nb_imsi)
    TextView tvNbImsi;
    @BindView(R.id.tv_app_usercount)
    TextView tvAppUserAccount;
    @BindView(R.id.tv_ble_keycount)
    TextView tvBleKeyCount;
    @BindView(R.id.tv_sy_insert_user)
    TextView tvSyInsertUser;
    @BindView(R.id.tv_wsc_keycount)
    TextView tvWscKeyCount;
    @BindView(R.id.tv_ysc_openlock_total)
    TextView tvYscOpenLockTotal;

    /**
     * Callers should open this screen through start so the extra key matches the one initViews
     * reads; initViews casts the extra back from a Serializable.
     */
    public static void start(Activity activity, LockStatusInfo statusInfo) {
        Intent intent = new Intent(activity, LockInfosActivity.class);
        intent.putExtra("lockStatusInfos", statusInfo);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_infos;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //透传锁状态数据
        LockStatusInfo statusInfo = (LockStatusInfo) getIntent().getSerializableExtra("lockStatusInfos");
        // statusInfo is used without a null check, so opening the activity without the extra
        // throws here.
        tvSoftVersion.setText(String.valueOf(statusInfo.getLockSoftVersion()));
        // The version is saved each time the screen opens, overwriting any earlier lock_version
        // value.
        SharedPrefsUtils.put(this, "lock_version", statusInfo.getLockSoftVersion());
        tvPower.setText(String.valueOf(statusInfo.getLockPower()));


        // Codes 0xFF, 0x00, 0x01 and 0x02 get the no-card, normal, arrears and no-signal labels.
        // Any other code leaves nbStatN empty, so the field shows blank.
        int nbstatl = statusInfo.getNbStat();
        String nbStatN = "";
        if (nbstatl == 0xFF) {
            nbStatN = "无芯片卡";
        } else if (nbstatl == 0x00) {
            nbStatN = "正常";
        } else if (nbstatl == 0x01) {
            nbStatN = "欠费";
        } else if (nbstatl == 0x02) {
            nbStatN = "无信号";
        }
        tvNbWlzt.setText(String.valueOf(nbStatN));
        tvNbXhqd.setText(String.valueOf(statusInfo.getNbSignal()));
        tvNbImer.setText(String.valueOf(statusInfo.getImeiNum()));
        tvNbImsi.setText(String.valueOf(statusInfo.getImsiNum()));

        tvAppUserAccount.setText(String.valueOf(statusInfo.getAppUserCount()));
        tvBleKeyCount.setText(String.valueOf(statusInfo.getBleKeyCount()));
        tvSyInsertUser.setText(String.valueOf(statusInfo.getRemainCount()));
        tvWscKeyCount.setText(String.valueOf(statusInfo.getNotUploadCount()));
        tvYscOpenLockTotal.setText(String.valueOf(statusInfo.getUploadCount()));
    }

    @OnClick(R.id.ll_back_lockinfos)
    public void onLockInfosClick(View v) {
        // The switch has one case, the back row, which just closes the screen.
        switch (v.getId()) {
            case R.id.ll_back_lockinfos:
                finish();
                break;
        }
    }
}
