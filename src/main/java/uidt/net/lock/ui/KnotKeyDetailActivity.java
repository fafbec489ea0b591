/*
 * Shows one shared key's details and lets the user edit its validity dates or revoke it over
 * Bluetooth. The key record arrives in the intent and stays in keyInfo, and a MAC address is built
 * from its lock id. Confirming Delete or Save shows a loading dialog, records the pending
 * operation and asks BleController to connect. The packet itself is written only when a matching
 * BleConnectSuccess event arrives. Success events for the same key dismiss the dialog, show a
 * toast and report to the server through the presenter; a delete also removes the local database
 * row.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.ChangeContent;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.DeleteResult;
import uidt.net.lock.bean.KnotKeysInfos;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.mvp.contract.KnotDetailContract;
import uidt.net.lock.ui.mvp.model.KnotDetailModel;
import uidt.net.lock.ui.mvp.presenter.KnotDetailPresenter;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DismissTimer;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.UpdateDialogUtils;

public class KnotKeyDetailActivity extends
        RxBaseActivity<KnotDetailPresenter, KnotDetailModel> implements
        KnotDetailContract.View {

    @BindView(R.id.tv_knotdetail_lock_name)
    TextView tvKnotDetailLockName;
    @BindView(R.id.tv_knotdetail_lock_address)
    TextView tvKnotDetailLockAddress;
    @BindView(R.id.tv_knotdetail_df_userid)
    TextView tvKnotDetailDfUserId;
    @BindView(R.id.tv_knotdetail_choose_date_end)
    TextView tvKnotDetailChooseDateEnd;
    @BindView(R.id.tv_knotdetail_choose_date_start)
    TextView tvKnotDetailChooseDateStart;
    /**
     * Both pickers are built in initViews; the start picker has no date range, while the end
     * picker is limited to the span from today to endCalendar.
     */
    private TimePickerView startDatePicker;
    private TimePickerView endDatePicker;
    @BindView(R.id.btn_knotdetail_bianji)
    Button btnKnotDetailBianJi;
    /**
     * A new timer is created with the loading dialog for each confirmed delete or save, and kept
     * here so onDestroy can cancel it.
     */
    private DismissTimer countDownTimer;
    @BindView(R.id.ll_knotdetail_bottom)
    LinearLayout llKnotDetailBottom;
    @BindView(R.id.btn_knotdetail_delete)
    Button btnKnotDetailDelete;
    @BindView(R.id.btn_knotdetail_save)
    Button btnKnotDetailSave;
    /**
     * Read from the knotInfos intent extra. Its keyid filters incoming BLE events, and save
     * rewrites its dates in place before the packet is built.
     */
    private KnotKeysInfos.DataBean keyInfo;
    /**
     * Colon-separated address derived from the lock id in initViews and passed to both connectLock
     * calls.
     */
    private String macAddress;
    /**
     * Set when a delete or save is confirmed, and set back to null once a success or error event
     * dismisses it.
     */
    private Dialog loadingDialog;

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showToastTip(String tipMessage) {

    }

    @Override
    public void enableKeyIdResult(AllCommonBean resultBean) {

    }

    /*** 0 默认
     *   3 删除结绳 4 修改结绳*/
    private int pendingOperation = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_knot_key_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //透传数据
        keyInfo = (KnotKeysInfos.DataBean) getIntent().getSerializableExtra("knotInfos");
        // keyInfo must be present: if the extra is missing, this first access throws a
        // NullPointerException.
        tvKnotDetailLockName.setText(String.valueOf(keyInfo.getLockid()));
        tvKnotDetailLockAddress.setText(String.valueOf(""));//锁地理位置
        tvKnotDetailDfUserId.setText(String.valueOf(keyInfo.getUseraccount()));
        //设置日期
        String startTime = keyInfo.getStartdate().substring(0, 10);
        // The substring above keeps the first 10 characters, the date part of a value shaped like
        // YYYY-MM-DD HH:MM:SS. A stored date shorter than 10 characters makes substring throw.
        tvKnotDetailChooseDateStart.setText(startTime);
        String endTime = keyInfo.getExpireddate().substring(0, 10);
        tvKnotDetailChooseDateEnd.setText(endTime);
        // The date fields start disabled, so tapping them does nothing until the edit button
        // enables them.
        tvKnotDetailChooseDateStart.setEnabled(false);
        tvKnotDetailChooseDateEnd.setEnabled(false);

        //由锁ID倒序拼出MAC地址
        StringBuilder macBuilder = new StringBuilder();
        // Everything from index 7 on is read as two-character pairs in reverse order. For a tail
        // of 112233aabbcc the loop runs j = 5 down to 0 and yields CC:BB:AA:33:22:11. A lock id
        // shorter than 7 characters throws, an odd last character is ignored, and a tail shorter
        // than 2 gives an empty address.
        String lockid12 = keyInfo.getLockid().substring(7, keyInfo.getLockid().length());
        for (int j = lockid12.length() / 2 - 1; j >= 0; j--) {//切片
            macBuilder.append(lockid12.substring(j * 2, j * 2 + 2).toUpperCase());
            // Breaking at the last pair stops a colon from being added after it.
            if (j == 0) {
                break;
            }
            macBuilder.append(":");
        }
        macAddress = macBuilder.toString();
        //控制起始时间
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; this makes today the earliest end
        // date that can be picked.
        startCalendar.set(Integer.valueOf(DateUtils2.getCurrentYear()), Integer.valueOf(DateUtils2.getCurrentMonth())-1, Integer.valueOf(DateUtils2.getCurrentDay()));
        // Month 11 is December in Calendar's zero-based numbering; this is the latest end date
        // that can be picked.
        endCalendar.set(2030, 11, 11);
        //初始化时间选择器
        startDatePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date replaces the field's text, and save later reads it back from
                // this TextView.
                String formatDate = DateUtils.formatDate(date);
                tvKnotDetailChooseDateStart.setText(formatDate);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).build();
        // Like the start picker, setType shows only the year, month and day columns. Unlike it,
        // the selection is bounded by startCalendar and endCalendar.
        endDatePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String formatDate = DateUtils.formatDate(date);
                tvKnotDetailChooseDateEnd.setText(formatDate);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setRangDate(startCalendar, endCalendar).build();
    }

    @OnClick({R.id.ll_back_knot_detail, R.id.btn_knotdetail_bianji, R.id.btn_knotdetail_delete, R.id.btn_knotdetail_save, R.id.tv_knotdetail_choose_date_end, R.id.tv_knotdetail_choose_date_start})
    public void onKnotKeyDetailClick(View view) {
        // Handles all six views wired in the binding class. The date and edit branches only change
        // the UI, while delete and save open a confirm dialog first.
        switch (view.getId()) {
            case R.id.ll_back_knot_detail:
                finish();
                break;
            case R.id.tv_knotdetail_choose_date_end:
                // The keyboard is hidden first so it does not cover the picker.
                AppHelper.hideKeyboard(KnotKeyDetailActivity.this, tvKnotDetailChooseDateEnd);
                endDatePicker.show();
                break;
            case R.id.tv_knotdetail_choose_date_start:
                AppHelper.hideKeyboard(KnotKeyDetailActivity.this, tvKnotDetailChooseDateStart);
                startDatePicker.show();
                break;
            case R.id.btn_knotdetail_bianji:
                // Edit mode unlocks the date fields and swaps the edit button for the delete and
                // save bar.
                tvKnotDetailChooseDateStart.setEnabled(true);
                tvKnotDetailChooseDateEnd.setEnabled(true);
                btnKnotDetailBianJi.setVisibility(View.GONE);
                llKnotDetailBottom.setVisibility(View.VISIBLE);
                btnKnotDetailDelete.setVisibility(View.VISIBLE);
                btnKnotDetailSave.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_knotdetail_delete:
                //删除编辑权限,回收用户
                Dialog safeDialog = new Dialog(this, R.style.Theme_Transparent);
                View dialogBleSafeView = UpdateDialogUtils.showCenterDialog(this, R.layout.dialog_delete_key, safeDialog);
                TextView tv_key_queding = (TextView) dialogBleSafeView.findViewById(R.id.tv_key_queding);
                TextView tv_key_cancel = (TextView) dialogBleSafeView.findViewById(R.id.tv_key_cancel);
                tv_key_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming starts the delete sequence: loading dialog, timer,
                        // pendingOperation 3, then connect. The revoke packet is sent later, in
                        // onUIChange.
                        loadingDialog = LoadingDialogs.createLoadingDialog(KnotKeyDetailActivity.this, "删除中。。。");
                        loadingDialog.show();
                        countDownTimer = new DismissTimer(5000, 1000, loadingDialog);
                        countDownTimer.start();
                        pendingOperation = 3;
                        // The local named mac holds the key id. connectLock gets it next to the
                        // derived MAC and the lock id, and onUIChange compares keyInfo's key id
                        // with the event flag.
                        String mac = keyInfo.getKeyid();
                        BleController.getInstance().connectLock(macAddress,mac, keyInfo.getLockid());
                        safeDialog.dismiss();
                    }
                });
                tv_key_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        safeDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_knotdetail_save:
                // Both strings are read when Save is tapped and captured as effectively final
                // locals, so the confirm listener can use them.
                String stime =tvKnotDetailChooseDateStart.getText().toString().trim();
                // " 23:59:59" is appended so the chosen end day counts in full. keyInfo is changed
                // only once the dialog is confirmed, so a cancel leaves keyInfo as it was.
                String etime =tvKnotDetailChooseDateEnd.getText().toString().trim()+" 23:59:59";
                //修改编辑权限，
                Dialog safeDialog2 = new Dialog(this, R.style.Theme_Transparent);
                View dialogBleSafeView2 = UpdateDialogUtils.showCenterDialog(this, R.layout.dialog_save_key, safeDialog2);
                TextView tv_key_cancel2 = (TextView) dialogBleSafeView2.findViewById(R.id.tv_key_cancel);
                TextView tv_key_queding2 = (TextView) dialogBleSafeView2.findViewById(R.id.tv_key_queding);
                tv_key_queding2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingDialog = LoadingDialogs.createLoadingDialog(KnotKeyDetailActivity.this, "修改中。。。");
                        loadingDialog.show();
                        countDownTimer = new DismissTimer(5000, 1000, loadingDialog);
                        countDownTimer.start();
                        // Only the first 10 characters are replaced. substring(10) keeps the
                        // stored time part, so a start of YYYY-MM-DD HH:MM:SS keeps its HH:MM:SS.
                        keyInfo.setStartdate(stime + keyInfo.getStartdate().substring(10));
                        keyInfo.setExpireddate(etime);
                        // 4 = modify; the packet is built from keyInfo with the dates set above.
                        pendingOperation = 4;
                        String mac = keyInfo.getKeyid();
                        BleController.getInstance().connectLock(macAddress,mac, keyInfo.getLockid());
                        safeDialog2.dismiss();
                    }
                });
                tv_key_cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        safeDialog2.dismiss();
                    }
                });
                break;
        }
    }

    //连接成功后按待处理的操作向锁写入数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIChange(BleConnectSuccess bleConnectSuccess) {
        // Only connections flagged with this key's id are handled; other BleConnectSuccess events
        // are ignored. The lock table is set before writing, and each convertToDbLock call builds
        // a fresh record from the current keyInfo.
        if (bleConnectSuccess.getFlag().equals(keyInfo.getKeyid())) {
            BleController.getInstance().setLockTable(convertToDbLock(keyInfo));
            if (pendingOperation == 3) {
                // sortMode is reset to 0 before the write in both branches. Any other
                // pendingOperation value, including the initial 0, writes nothing.
                AppConfig.sortMode = 0;
                BleController.getInstance().writeData(LockPacketBuilder.buildLockRecordPacket(convertToDbLock(keyInfo), ProtocolUtils.intToBytes(0), 0x7F, 0x01),
                        bleConnectSuccess.getBleDevice(),
                        bleConnectSuccess.getServiceUuid(),
                        bleConnectSuccess.getCharacUuid()
                );
            } else if (pendingOperation == 4) {
                AppConfig.sortMode = 0;
                // Operation 4 builds its packet with buildUserRolePacket from the updated dates,
                // while operation 3 uses buildLockRecordPacket.
                BleController.getInstance().writeData(LockPacketBuilder.buildUserRolePacket(convertToDbLock(keyInfo), ProtocolUtils.intToBytes(0), 0x9e, 0x01),
                        bleConnectSuccess.getBleDevice(),
                        bleConnectSuccess.getServiceUuid(),
                        bleConnectSuccess.getCharacUuid()
                );
            }
        }
    }

    //所有操作错误回执
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Integer integer) {
        // Receives every Integer posted on EventBus. -1 is ignored; any other value dismisses the
        // loading dialog if it is showing and is passed to BleController.showErrorToast.
        if (integer != -1) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            BleController.getInstance().showErrorToast(integer);
        }
    }

    //权限修改成功回执
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeUserThread(ChangeContent content) {
        // Matches on the key id, then reports to the server through enableKey with the event's
        // lkid and 1.
        if (content.getChangeKeyId().equals(keyInfo.getKeyid())) {
            //锁成功直接回传服务器
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
            mPresenter.enableKey(content.getLkid(), 1);
        }
    }

    //权限删除成功回执
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteUserThread(DeleteResult result) {
        String keyId = result.getMessageResult();
        // Unlike the modify callback, this one compares the event's message with the key's lkid,
        // not its keyid. That same value is used to delete the local row and is sent to enableKey
        // with 2.
        if (keyId.equals(keyInfo.getLkid())) {
            //锁成功直接回传服务器
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Toast.makeText(mContext, "回收成功！", Toast.LENGTH_SHORT).show();
            //删除数据库的这条数据
            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(),keyId);
            //回传服务器
            mPresenter.enableKey(keyId, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event callbacks from reaching the destroyed activity, and the timer
        // is cancelled so it does not keep running after destroy.
        EventBus.getDefault().unregister(this);
        if (null!=countDownTimer){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    /**
     * Maps the server key record to the DBLockTable that BleController and the packet builders
     * take. Fields with no counterpart get fixed values (0, 1, 5, 1 and empty strings), and
     * authtime is stored in its string form.
     */
    private DBLockTable convertToDbLock(KnotKeysInfos.DataBean dataBean) {
        DBLockTable dbLockTable = new DBLockTable();
        dbLockTable.setQiangDu(0);
        dbLockTable.setIsOnLine(1);
        dbLockTable.setApplyTime(dataBean.getApplytime());
        dbLockTable.setAuthAccount(dataBean.getAuthaccount());
        dbLockTable.setAuthTime(String.valueOf(dataBean.getAuthtime()));
        dbLockTable.setDetailAddr("");
        dbLockTable.setDianLiang("");
        dbLockTable.setEnableFlag(5);
        dbLockTable.setExpiredDate(dataBean.getExpireddate());
        dbLockTable.setHoldKeyNum(1);
        dbLockTable.setKeyID(dataBean.getKeyid());
        dbLockTable.setKeyState(dataBean.getKeystate());
        dbLockTable.setKeyType(dataBean.getKeytype());
        dbLockTable.setLockID(dataBean.getLockid());
        dbLockTable.setOpenMode(dataBean.getOpenmode());
        dbLockTable.setStartDate(dataBean.getStartdate());
        dbLockTable.setUserAccount(dataBean.getUseraccount());
        dbLockTable.setUserRole(dataBean.getUserrole());
        dbLockTable.setLkid(dataBean.getLkid());
        return dbLockTable;
    }
}
