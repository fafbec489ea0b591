/*
 * Builds the settings screen for one lock, passed in through the intent, and runs three Bluetooth
 * flows plus a server key-return request. Each Bluetooth flow sets AppConfig.readTimeout to 6,
 * shows a loading dialog, starts a LockCountDownTimer and connects with a flag string. The
 * BleConnectSuccess event for that flag writes the matching packet. A later EventBus event
 * (ResetUserBean, LockStatusInfo or EventBean) either completes the flow, or the timer ends it.
 * Server replies come back through the SettingContract.View callbacks at the bottom of the class.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.LockStatusInfo;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.bean.ResetUserBean;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.ResultCodes;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.ui.mvp.contract.SettingContract;
import uidt.net.lock.ui.mvp.model.SettingModel;
import uidt.net.lock.ui.mvp.presenter.SettingPresenter;

/**
 * mPresenter and mModel are inherited from RxBaseActivity rather than declared here; initPresenter
 * links them before any click can call the presenter.
 */
public class SettingActivity extends RxBaseActivity<SettingPresenter, SettingModel> implements SettingContract.View {

    @BindView(R.id.tv_setting_change_lockname_fd)
    TextView tvSettingChangeNameFd;
    @BindView(R.id.tv_lock_num)
    TextView tvLockNum;
    @BindView(R.id.tv_lock_address_setting)
    TextView tvLockAddressSetting;
    @BindView(R.id.iv_setting_is_show)
    ImageView ivSettingIsShow;
    @BindView(R.id.iv_setting_is_hide)
    ImageView ivSettingIsHide;
    @BindView(R.id.tv_setting_change_lockname_fk)
    TextView tvSettingChangeNameFk;
    @BindView(R.id.tv_key_keynum)
    TextView tvKeyKeyNum;
    @BindView(R.id.tv_yingji_openlock_pwd)
    TextView tvYingjiOpenLockPwd;

    @BindView(R.id.rl_read_lock_info)
    RelativeLayout rlReadLockInfo;
    @BindView(R.id.rl_setting_lock_reset)
    RelativeLayout rlSettingLockReset;
    @BindView(R.id.rl_fd_genhuan_phone)
    RelativeLayout rlFdGenHuanPhone;
    @BindView(R.id.rl_lock_fk_tuihuan)
    RelativeLayout rlLockFkTuiHuan;
    @BindView(R.id.rl_fd_sy_keysnum)
    RelativeLayout rlFdSyKeyNum;
    @BindView(R.id.view_read_lock_info)
    View viewReadLockInfos;

    /**
     * Guards the reset flow: started with 13 s when the user confirms, cancelled in
     * onResetUserThread or onDestroy, and on expiry reports a failed reset.
     */
    private LockCountDownTimer resetTimer;

    /**
     * Colon-separated uppercase MAC built once in initViews from the lock ID; every connectLock
     * and writeToConnected call uses it.
     */
    private String macAddress;
    private String lockShareFlag = "0";
    /**
     * Loading dialog for the reset flow, dismissed by the type 1 timer's onFinish or in onDestroy;
     * the success path finishes the activity instead.
     */
    private Dialog resetDialog;
    /**
     * Shared by both read flows (lock info and emergency password); the latest click overwrites
     * it, and either a LockStatusInfo event or the type 2 timer dismisses it.
     */
    private Dialog readDialog;
    /**
     * 10 s guard for the read flows; cancelled in onPause, so leaving the screen also closes the
     * loading dialog.
     */
    private LockCountDownTimer readTimer;
    /**
     * Read from the "dbLockTable" extra and dereferenced right away, so the activity cannot start
     * without it.
     */
    private DBLockTable lockInfo;

    /**
     * Read from the "loginfhInfos" extra; onReadYjPwd needs it to open the emergency password
     * screen.
     */
    private LoginFhInfos loginInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The check prevents a second registration if initViews runs again; onDestroy undoes it
        // with unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lockInfo = (DBLockTable) getIntent().getSerializableExtra("dbLockTable");
        loginInfo = (LoginFhInfos) getIntent().getSerializableExtra("loginfhInfos");
        // Logs the two password limits; this call dereferences loginInfo, so the extra must be
        // present here even though onReadYjPwd checks it for null later.
        LogFacade.error("YJX", "SETTING=" + loginInfo.getPwduselimit() + "==" + loginInfo.getPwdcountlimit());

        // The login phone keys the local lock remarks: it is used for both the rename lookup and
        // the rename save.
        loginPhone = SharedPrefsUtils.getString(this, "login_phone", "");
        // Role 255 shows the read-info and reset rows; any other role shows only the key-return
        // row plus the held key count. Both branches hide the change-phone and key-count rows.
        if (lockInfo.getUserRole() == 255) {
            rlFdSyKeyNum.setVisibility(View.GONE);
            rlReadLockInfo.setVisibility(View.VISIBLE);
            viewReadLockInfos.setVisibility(View.VISIBLE);
            rlSettingLockReset.setVisibility(View.VISIBLE);
            rlFdGenHuanPhone.setVisibility(View.GONE);
            rlLockFkTuiHuan.setVisibility(View.GONE);
            tvSettingChangeNameFd.setVisibility(View.VISIBLE);
            tvSettingChangeNameFk.setVisibility(View.GONE);

        } else {
            rlFdSyKeyNum.setVisibility(View.GONE);
            rlReadLockInfo.setVisibility(View.GONE);
            viewReadLockInfos.setVisibility(View.GONE);
            rlSettingLockReset.setVisibility(View.GONE);
            rlFdGenHuanPhone.setVisibility(View.GONE);
            rlLockFkTuiHuan.setVisibility(View.VISIBLE);
            tvSettingChangeNameFd.setVisibility(View.VISIBLE);
            tvSettingChangeNameFk.setVisibility(View.GONE);
            tvKeyKeyNum.setText(String.valueOf(lockInfo.getHoldKeyNum()));
        }
        // A saved local remark for this phone and lock wins; otherwise the label shows the "not
        // set" text. The trailing " >" is added either way.
        String lockName = LockDao.queryLockRename(DatabaseHolder.getInstance().getDatabase(), loginPhone, lockInfo.getLockID());
        if (!TextUtils.isEmpty(lockName)) {
            tvSettingChangeNameFd.setText(String.valueOf(lockName + " >"));
        } else {
            tvSettingChangeNameFd.setText(String.valueOf("未设置 >"));
        }
        tvLockNum.setText(String.valueOf(lockInfo.getLockID()));
        // Both an empty address and the literal text "null" show as blank, so a serialized null
        // never reaches the screen.
        if (TextUtils.isEmpty(lockInfo.getDetailAddr()) || "null".equals(lockInfo.getDetailAddr())) {
            tvLockAddressSetting.setText(String.valueOf(""));
        } else {
            tvLockAddressSetting.setText(String.valueOf(lockInfo.getDetailAddr()));
        }
        // The lock ID suffix holds the MAC bytes in reverse order
        StringBuilder sb = new StringBuilder();
        // Takes everything after the first 7 characters. For example, a suffix "a1b2c3d4e5f6"
        // gives pairs read from the last one backward: "F6:E5:D4:C3:B2:A1".
        String mac = lockInfo.getLockID().substring(7, lockInfo.getLockID().length());
        // Starts at the last full pair; with an odd-length suffix the final single character is
        // dropped by the integer division, and a suffix shorter than 2 yields an empty MAC.
        for (int i = mac.length() / 2 - 1; i >= 0; i--) {
            sb.append(mac.substring(i * 2, i * 2 + 2).toUpperCase());
            // A colon is appended after every pair except the one at index 0, so no separator
            // trails the string.
            if (i == 0) {
                break;
            } else {
                sb.append(":");
            }
        }
        macAddress = sb.toString();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    /**
     * Holds the last name confirmed in the rename dialog; loadChangeName reads it again to refresh
     * the label.
     */
    private String newLockName;
    private String loginPhone;

    /**
     * Single click handler for all bound rows; each case either changes the UI locally or starts
     * one of the network or Bluetooth flows.
     */
    @OnClick({R.id.ll_back_seeting_back, R.id.tv_setting_change_lockname_fd, R.id.iv_setting_is_show, R.id.iv_setting_is_hide, R.id.rl_yingji_openlock_pwd,
            R.id.rl_fd_genhuan_phone, R.id.rl_setting_lock_reset, R.id.rl_read_lock_info, R.id.rl_lock_fk_tuihuan})
    public void onSettingClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_seeting_back:
                //返回
                finish();
                break;
            case R.id.tv_setting_change_lockname_fd://修改名字
                // The rename only touches the local remark table and the label; this dialog makes
                // no server or Bluetooth call.
                final Dialog nickDialog = new Dialog(this, R.style.Theme_Transparent);
                View nickeDialogView = UpdateDialogUtils.showWideDialog(this, R.layout.dialog_input_chang_lock_name, nickDialog);
                TextView tv_queding = (TextView) nickeDialogView.findViewById(R.id.tv_phone_queding);
                TextView tv_cancel = (TextView) nickeDialogView.findViewById(R.id.tv_phone_cancel);
                final EditText et_change_lock_name = (EditText) nickeDialogView.findViewById(R.id.et_change_lock_name);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nickDialog.dismiss();
                    }
                });

                tv_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only name keeps the dialog open with a toast; only
                        // trimmed, non-empty text is saved.
                        if (TextUtils.isEmpty(et_change_lock_name.getText().toString().trim())) {
                            Toast.makeText(SettingActivity.this, "请填写您要修改的门锁备注!", Toast.LENGTH_SHORT).show();
                        } else {
                            nickDialog.dismiss();
                            newLockName = et_change_lock_name.getText().toString().trim();
                            tvSettingChangeNameFd.setText(String.valueOf(newLockName + " >"));
                            // The old remark for this phone and lock is deleted before the new one
                            // is saved, so the lookup in initViews finds the new name next time.
                            LockDao.deleteLockRemark(DatabaseHolder.getInstance().getDatabase(), loginPhone, lockInfo.getLockID());
                            LockDao.saveLockRemark(DatabaseHolder.getInstance().getDatabase(), loginPhone, lockInfo.getLockID(), lockInfo.getKeyID(), newLockName);
                        }
                    }
                });
                break;
            // The "show" icon masks the address with asterisks and swaps itself for the "hide"
            // icon.
            case R.id.iv_setting_is_show:
                tvLockAddressSetting.setText("**************");
                ivSettingIsHide.setVisibility(View.VISIBLE);
                ivSettingIsShow.setVisibility(View.GONE);
                break;
            // Unmasking shows the detail address followed by the lock name, which is more than the
            // address-only text set in initViews.
            case R.id.iv_setting_is_hide:
                tvLockAddressSetting.setText(String.valueOf(lockInfo.getDetailAddr() + lockInfo.getLockname()));
                ivSettingIsHide.setVisibility(View.GONE);
                ivSettingIsShow.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_yingji_openlock_pwd:
                // The emergency password read requires network access, even though the exchange
                // itself goes over Bluetooth.
                if (NetworkUtils.isNetworkConnected(SettingActivity.this)) {
                    // "lock_version" is read from app-wide preferences; an empty value means no
                    // lock version has been stored yet, so the feature is refused.
                    String hv = SharedPrefsUtils.getString(AppAplication.getAppContext(), "lock_version", "");
                    if (TextUtils.isEmpty(hv)) {
                        AppHelper.showMessage(this, "该硬件版本暂不支持此功能或您还未进行开门操作！");
                    } else {
                        // Expects a dot with an integer before it. For "3.1", zm = 3 and 3 & 2 =
                        // 2, so the read goes ahead; for "1.0", 1 & 2 = 0, so the unsupported
                        // message is shown with the version.
                        int zm = Integer.parseInt(hv.substring(0, hv.indexOf(".")));
                        if ((zm & 2) == 0) {
                            AppHelper.showMessage(this, "该硬件版本暂不支持此功能,请联系管理人员！\n硬件版本为：" + hv);

                        } else {
                            // Set before connecting, because onResult and onResetUserThread act
                            // only while this global value is 6.
                            AppConfig.readTimeout = 6;
                            BleController.getInstance().connectLock(macAddress, "setting_read_pwd_status", lockInfo.getLockID());

                            readDialog = LoadingDialogs.createLoadingDialog(this, "正在读取锁密码信息。。。");
                            readDialog.show();
                            // Type 2 timer: if no LockStatusInfo event arrives within 10 s,
                            // onFinish only closes the loading dialog, with no toast.
                            readTimer = new LockCountDownTimer(10000, 1000, 2);
                            readTimer.start();
                        }
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_fd_genhuan_phone:
                if (NetworkUtils.isNetworkConnected(SettingActivity.this)) {
                    // DialogUIUtils is initialised before each alert in this class; the confirm
                    // callback here only compares lockShareFlag and does nothing else.
                    DialogUIUtils.init(AppAplication.getAppContext());
                    DialogUIUtils.showAlert(this, "温馨提示", "更换号码后，原号码将无法使用，请您谨慎操作。", "", "",
                            "前往更换", "暂不更换", true, true, true, new DialogUIListener() {
                                @Override
                                public void onPositive() {
                                    if ("1".equals(lockShareFlag)) {
                                    }
                                }

                                @Override
                                public void onNegative() {

                                }
                            }).show();
                } else {
                    Toast.makeText(mContext, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_setting_lock_reset://电子钥匙蓝牙钥匙收回
                // Resetting needs three steps: network check, the warning alert, then the login
                // password dialog. Only a matching password starts the Bluetooth exchange.
                if (NetworkUtils.isNetworkConnected(SettingActivity.this)) {
                    DialogUIUtils.init(AppAplication.getAppContext());
                    DialogUIUtils.showAlert(this, "温馨提示", "您确定要收回发放的所有电子钥匙和蓝扣钥匙吗？收回后所有人将不能开门。\n您需要重新领取钥匙、发放钥匙！",
                            "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                                @Override
                                public void onPositive() {
                                    //重置
                                    final Dialog nickDialog = new Dialog(SettingActivity.this, R.style.Theme_Transparent);
                                    // The password dialog is built inside onPositive, so it
                                    // appears only after the warning alert is confirmed.
                                    View nickeDialogView = UpdateDialogUtils.showWideDialog(SettingActivity.this, R.layout.dialog_input_phone, nickDialog);
                                    TextView tv_queding = (TextView) nickeDialogView.findViewById(R.id.tv_phone_queding);
                                    TextView tv_cancel = (TextView) nickeDialogView.findViewById(R.id.tv_phone_cancel);
                                    final EditText et_pwd = (EditText) nickeDialogView.findViewById(R.id.et_reset_pwd);
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showKeyboard(false);
                                            nickDialog.dismiss();
                                        }
                                    });

                                    tv_queding.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                                                Toast.makeText(SettingActivity.this, "请填写您的登录密码!", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // The typed password is trimmed and compared to the
                                                // stored "login_pwd"; a mismatch keeps the dialog
                                                // open with a toast.
                                                String login_pwd = SharedPrefsUtils.getString(SettingActivity.this, "login_pwd", "");
                                                LogFacade.error("YJX", "loginpwd=***");
                                                if (!login_pwd.equals(et_pwd.getText().toString().trim())) {
                                                    Toast.makeText(mContext, "登录密码输入不正确！", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    nickDialog.dismiss();
                                                    // The dialog and the 13 s timer start before
                                                    // connectLock, so a connection that never succeeds
                                                    // still ends in the timer's failure toast.
                                                    resetDialog = LoadingDialogs.createLoadingDialog(SettingActivity.this, "重置中。。。");
                                                    resetDialog.show();
                                                    resetTimer = new LockCountDownTimer(13000, 1000, 1);
                                                    resetTimer.start();
                                                    AppConfig.readTimeout = 6;
                                                    BleController.getInstance().connectLock(macAddress, "setting_reset_bendi", lockInfo.getLockID());
                                                    showKeyboard(false);
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onNegative() {

                                }

                                @Override
                                public void onGetInput(CharSequence cancelBtnText, CharSequence confirmBtnText) {
                                    super.onGetInput(cancelBtnText, confirmBtnText);
                                }
                            }).show();
                } else {
                    Toast.makeText(mContext, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_read_lock_info://读取锁信息
                AppConfig.readTimeout = 6;
                // Unlike the password read, this path checks neither network nor hardware version;
                // it connects directly with the "setting_read_status" flag.
                BleController.getInstance().connectLock(macAddress, "setting_read_status", lockInfo.getLockID());

                readDialog = LoadingDialogs.createLoadingDialog(this, "读取锁信息中。。。");
                readDialog.show();
                readTimer = new LockCountDownTimer(10000, 1000, 2);
                readTimer.start();
                break;
            case R.id.rl_lock_fk_tuihuan://普通权限 退回钥匙
                // Key type 1 is blocked with the temporary-key toast before any network check or
                // confirmation.
                if (lockInfo.getKeyType() == 1) {
                    Toast.makeText(mContext, "此钥匙为临时钥匙，无法进行退还！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        Toast.makeText(this, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUIUtils.init(AppAplication.getAppContext());
                        DialogUIUtils.showAlert(this, "温馨提示", "您确定要退回钥匙吗？退回钥匙后将不能开门。",
                                "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                                    @Override
                                    public void onPositive() {
                                        // The server reply arrives in enableKeyIdResult, which
                                        // deletes the local row on success.
                                        mPresenter.enableKey(lockInfo.getLkid(), 2);
                                    }

                                    @Override
                                    public void onNegative() {
                                    }

                                    @Override
                                    public void onGetInput(CharSequence cancelBtnText, CharSequence confirmBtnText) {
                                        super.onGetInput(cancelBtnText, confirmBtnText);
                                    }
                                }).show();

                    }
                }
                break;

        }
    }

    @Override
    protected void showKeyboard(boolean show) {
        super.showKeyboard(show);
    }

    /**
     * Runs on the main thread once BleController reports a connection; the flag passed to
     * connectLock picks which packet is written. Any other flag is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIChange(BleConnectSuccess bleConnectSuccess) {
        if (bleConnectSuccess.getFlag().equals("setting_reset_bendi")) {
            AppConfig.statusCode = 1;
            BleController.getInstance().setLockTable(lockInfo);
            // The reset packet goes through writeData with the device and UUIDs carried by the
            // event. setLockTable gives BleController this lock's record before the write.
            BleController.getInstance().writeData(LockPacketBuilder.buildResetLockPacket(lockInfo.getLockID(), lockInfo.getUserAccount(),
                    ProtocolUtils.encodeValue(0), 67, 1),
                    bleConnectSuccess.getBleDevice(), bleConnectSuccess.getServiceUuid(), bleConnectSuccess.getCharacUuid());
        } else if (bleConnectSuccess.getFlag().equals("setting_read_status")) {
            // Re-reads the login phone from preferences rather than using the field; the query
            // packet then goes to the already connected device through fixed service and
            // characteristic UUIDs.
            String loginPhone = SharedPrefsUtils.getString(SettingActivity.this, "login_phone", "");
            BleController.getInstance().writeToConnected(LockPacketBuilder.buildQueryUserPacket(lockInfo.getLockID(), loginPhone, 66), macAddress,
                    "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");

        } else if (bleConnectSuccess.getFlag().equals("setting_read_pwd_status")) {
            // 获取锁当前应急密码
            String loginPhone = SharedPrefsUtils.getString(SettingActivity.this, "login_phone", "");
            BleController.getInstance().setLockTable(lockInfo);
            // Builds a key command with ProtocolUtils.pwdQueryParam and this lock's key ID; the
            // answer comes back as the EventBean handled by onReadYjPwd.
            BleController.getInstance().writeToConnected(LockPacketBuilder.buildKeyCommand(64, lockInfo.getKeyID(), loginPhone,
                     ProtocolUtils.pwdQueryParam), macAddress,
                    "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Integer integer) {
        if (AppConfig.readTimeout == 6) {
            if (integer != 0 && integer != 4 && integer != -1) {
                BleController.getInstance().showErrorToast(integer);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetUserThread(ResetUserBean resetUserBean) {
        if (resetUserBean.getKeyId().equals(lockInfo.getKeyID()) && AppConfig.readTimeout == 6) {
            if (resetTimer != null) {
                resetTimer.cancel();
                resetTimer = null;
            }
            // The preference records a successful reset at once; loadResetResult later overwrites
            // it with "true " plus the account when the server confirms.
            SharedPrefsUtils.putString(mContext, "reset_up_service_result", "true");
            Toast.makeText(mContext, "重置门锁成功！", Toast.LENGTH_SHORT).show();
            //删除本地数据库中数据
            LockDao.deleteLockByLockId(DatabaseHolder.getInstance().getDatabase(), lockInfo.getLockID());
            //发送到服务端 记录上传结果
            mPresenter.resetLockUser(lockInfo.getLockID(), lockInfo.getUserAccount());
            // Finishes after deleting the local lock row and sending the server report, so the
            // screen never shows a lock that no longer exists locally.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingLockStatus(LockStatusInfo lockStatusInfo) {
        if (readDialog != null && readDialog.isShowing()) {
            readDialog.dismiss();
            readDialog = null;
        }
        if (readTimer != null) {
            // onFinish is called by hand before cancel so the type 2 branch runs; since readDialog
            // is already null, it has nothing left to close.
            readTimer.onFinish();
            readTimer.cancel();
            readTimer = null;
        }
        LockInfosActivity.start(this, lockStatusInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadYjPwd(EventBean eventBean) {
        if (eventBean.getCode() == ResultCodes.secondCode) {
            // Without login info the emergency password screen cannot open, so only a toast is
            // shown.
            if (loginInfo == null) {
                Toast.makeText(mContext, "暂时无法设置应急密码！", Toast.LENGTH_SHORT).show();
            } else {
                YjPwdZsActivity.Companion.start(this, lockInfo, loginInfo);
            }

        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Server errors are logged only; showLoading, stopLoading and showToastTip do nothing on
        // this screen.
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msgToast) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (readTimer != null) {
            readTimer.onFinish();
            readTimer.cancel();
            readTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
            resetDialog = null;
        }
    }

    @Override
    public void enableKeyIdResult(AllCommonBean allCommonBean) {
        DialogUIUtils.init(AppAplication.getAppContext());
        if (allCommonBean.getState() == 0) {
            //退还钥匙成功及服务器处理成功
            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), lockInfo.getLkid());
            DialogUIUtils.showAlert(this, "友情提示", "退还钥匙成功！", "",
                    "", "确定", "", true, true, true, new DialogUIListener() {
                        @Override
                        public void onPositive() {
                            finish();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
        } else {
            DialogUIUtils.showAlert(this, "友情提示", allCommonBean.getMessage(), "",
                    "", "确定", "", true, true, true, new DialogUIListener() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
        }
    }

    @Override
    public void loadResetResult(AllCommonBean allCommonBean) {
        if (allCommonBean.getState() == 0) {
            SharedPrefsUtils.putString(mContext, "reset_up_service_result", "true " + lockInfo.getUserAccount());
            Log.e("YJX", "loadResetResult:重置成功！");
        } else {
            Log.e("YJX", "loadResetResult:" + allCommonBean.getMessage());
        }
    }

    @Override
    public void loadChangeName(AllCommonBean allCommonBean) {
        if (allCommonBean.getState() == 0) {
            tvSettingChangeNameFd.setText(String.valueOf(newLockName + " >"));
            Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadKeyManagerDeleteInfosResult(AllCommonBean allCommonBean) {
        DialogUIUtils.init(AppAplication.getAppContext());
        if (allCommonBean.getState() == 0) {
            //退还钥匙成功及服务器处理成功
            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), lockInfo.getLkid());
            DialogUIUtils.showAlert(this, "友情提示", "退还钥匙成功！", "",
                    "", "确定", "", true, true, true, new DialogUIListener() {
                        @Override
                        public void onPositive() {
                            finish();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
        } else {
            DialogUIUtils.showAlert(this, "友情提示", allCommonBean.getMessage(), "",
                    "", "确定", "", true, true, true, new DialogUIListener() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show();
        }
    }

    /**
     * Timer whose only behaviour is in onFinish: timerType 1 means the reset flow, 2 a read flow,
     * and any other value does nothing. Callers pass the total and a 1 s tick.
     */
    private class LockCountDownTimer extends CountDownTimer {
        private int timerType;

        public LockCountDownTimer(long millisInFuture, long countDownInterval, int timerType) {
            super(millisInFuture, countDownInterval);
            this.timerType = timerType;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (timerType == 1) {
                //重置超时
                if (resetDialog != null && resetDialog.isShowing()) {
                    resetDialog.dismiss();
                    resetDialog = null;
                }
                Toast.makeText(mContext, "重置失败！", Toast.LENGTH_SHORT).show();
            } else if (timerType == 2) {
                if (readDialog != null && readDialog.isShowing()) {
                    readDialog.dismiss();
                    readDialog = null;
                }
            }
        }
    }
}
