/*
 * Runs the settings screen. Every bound click lands in onSettingClick, which opens other screens,
 * asks the presenter for a version check, starts a Bluetooth connection or logs out. Key sync
 * checks the network, then shows an SMS verification dialog; its buttons call the presenter, and
 * the results return through loadSmsResult and loadKeyInfos. A BleConnectSuccess event from the
 * EventBus, registered in initViews and unregistered in onDestroy, leads onUIChange to write a
 * lock packet. loginPhone, loaded once in initViews, is the phone used for the SMS, the key query
 * and the local key deletion.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.List;

import lock.open.com.common.log.LogFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.mvp.contract.MySettingContract;
import uidt.net.lock.ui.mvp.model.MySettingModel;
import uidt.net.lock.ui.mvp.presenter.MySettingPresenter;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DismissTimer;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.util.UpdateUtils;

public class MySettingActivity extends RxBaseActivity<MySettingPresenter, MySettingModel> implements MySettingContract.View {

    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;

    /**
     * Read from the "login_phone" preference in initViews, or "" if that preference is absent; it
     * serves as the SMS phone, the key query account and the keyholder whose stored locks are
     * replaced.
     */
    private String loginPhone;

    @BindView(R.id.rl_gg_login_pwd)
    RelativeLayout rlGgLoginPwd;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    /**
     * Built lazily by showVerifyDialog and set back to null on cancel or confirm, so the next call
     * rebuilds the dialog and its listeners.
     */
    private Dialog verifyDialog;


    /**
     * Created when the verification code is confirmed and dismissed by loadKeyInfos on either
     * result.
     */
    private Dialog loadingDialog;


    /**
     * Started by each tap on the send button; onDestroy cancels it.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * Points at the send button of the current verify dialog, so SmsCountDownTimer always updates
     * the newest dialog's button.
     */
    private TextView sendSmsButton;


    /**
     * Holds the loading dialog with a 5000 ms span; onDestroy cancels it.
     */
    private DismissTimer keyFetchTimer;
    /**
     * Taken from the launching intent and handed on to LoginActivity on logout; null if the extra
     * was not supplied.
     */
    private List<BleBean> bleList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_settingActivity_titleContent));
        // Registration is needed before onUIChange can receive BleConnectSuccess events.
        EventBus.getDefault().register(this);
        loginPhone = SpUtils.getString(this, "login_phone", "");

        Intent intent=getIntent();
        // Unchecked cast of the serializable extra; a missing extra leaves bleList null.
        bleList = (List<BleBean>) intent.getSerializableExtra("mBlesList");
        String versionCode = AppHelper.getVersionName(this);
        // For example "x_2.1" splits into two parts and shows the prefix plus "2.1"; a name
        // without "_" leaves the layout's text unchanged.
        String[] split = versionCode.split("_");
        if (split.length > 1) {
            tvVersionName.setText("开门啦_" + split[1]);
        }

    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and its model, which the presenter calls below
        // depend on.
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void setTitle() {

    }

    /**
     * 我的设置点击事件
     */
    @OnClick({R.id.title_leftBack_tv, R.id.tv_my_setting_exit, R.id.rl_gg_login_pwd, R.id.rl_share, R.id.rl_key_tongbu, R.id.rl_bb_update, R.id.rl_gj_up, R.id.rl_about_djl})
    public void onSettingClick(View v) {
        // Dispatches on the clicked view id; each of the eight ids in the annotation has its own
        // case.
        switch (v.getId()) {
            case R.id.rl_share:
                ShareActivity.start(this);
                break;
            case R.id.title_leftBack_tv:
                finish();
                break;
            case R.id.rl_gg_login_pwd:
                Intent changePwdIntent = new Intent(MySettingActivity.this, ChangePwdActivity.class);
                startActivity(changePwdIntent);
                break;
            case R.id.rl_about_djl:
                Toast.makeText(mContext, setLocalString(R.string.s_mySettingActivity_wait), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_bb_update:
                int versionCode = AppHelper.getVersionCode(this);
                // Sends the local version code, and the reply comes back through
                // loadVersionUpResult.
                mPresenter.versionUp("ANDROIDAPP", versionCode);
                break;
            case R.id.rl_gj_up:
                // Connects with the fixed address and flag "1010". The success event reaches
                // onUIChange, which acts only when the flag is "1010".
                BleController.getInstance().connectLock(("0C:61:CF:8D:28:90"), "1010", "AILOCK_90288dcf610c");
                break;
            case R.id.rl_key_tongbu:
                // Without a network the dialog is not shown, so no SMS or key query is sent.
                boolean hasNet = NetworkUtils.isNetworkAvailable(this);
                if (hasNet) {
                    showVerifyDialog();
                } else {
                    Toast.makeText(mContext, "请检查您的网络是否可用！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_my_setting_exit:
                // The "main" flag is checked first, so is_fd_or_fk becomes 1 if it is set, 2 if
                // only is_login_fd is set, and stays unchanged if neither is set.
                boolean launched = SpUtils.getBoolean(this, "main", false);
                boolean falunched = SpUtils.getBoolean(this, "is_login_fd", false);
                if (launched) {
                    SpUtils.putBoolean(this, "main", false);
                    SpUtils.putInt(this, "is_fd_or_fk", 1);
                } else if (falunched) {
                    SpUtils.putBoolean(this, "is_login_fd", false);
                    SpUtils.putInt(this, "is_fd_or_fk", 2);
                }

                // Only the stored password is cleared; login_phone is kept for the next login.
                SpUtils.putString(this, "login_pwd", "");

                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("mBlesList", (Serializable)bleList);
                startActivity(loginIntent);
                AppManager.getInstance().finishAllActivity();
                break;
        }
    }


    /**
     * Shows the verification dialog, building it and wiring its three buttons only when no dialog
     * is cached.
     */
    private void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this, R.style.Theme_Transparent);
            verifyDialog.setCanceledOnTouchOutside(false);
            View dialog_yan_zhengma_1 = UpdateDialogUtils.inflateDialogView(this, R.layout.dialog_main_yanzheng_1, verifyDialog);
            TextView tvDialogText = dialog_yan_zhengma_1.findViewById(R.id.tv_dialog_main_text);
            tvDialogText.setText("我们将发送验证码短信进行手机号码验证！");
            sendSmsButton = dialog_yan_zhengma_1.findViewById(R.id.tv_hq_main_yzm);
            final EditText codeEdit = dialog_yan_zhengma_1.findViewById(R.id.et_main_yzm);
            final TextView mTvDialogQueDing = dialog_yan_zhengma_1.findViewById(R.id.tv_queding);
            TextView tvCancel = dialog_yan_zhengma_1.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulling the field makes the next showVerifyDialog build a fresh dialog.
                    verifyDialog.dismiss();
                    verifyDialog = null;
                }
            });
            mTvDialogQueDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input only shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    } else {
                        AppHelper.hideSoftInput(MySettingActivity.this, mTvDialogQueDing);
                        loadingDialog = LoadingDialogs.createLoadingDialog(MySettingActivity.this, "正在领取钥匙，请稍等");
                        loadingDialog.show();
                        // The loading dialog is tied to a timer with a 5000 ms span and 1000 ms
                        // step, so the wait for the key query is bounded.
                        keyFetchTimer = new DismissTimer(5000, 1000, loadingDialog);
                        keyFetchTimer.start();
                        verifyDialog.dismiss();
                        verifyDialog = null;
                        // The code is still read from the EditText after dismissal, because the
                        // view reference remains valid.
                        String s = codeEdit.getText().toString().trim();
                        // Queries keys for the login phone with the entered code, and the reply
                        // arrives in loadKeyInfos.
                        mPresenter.queryKeyInfos(loginPhone, 0, s);
                    }
                }
            });
            sendSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts down 120 × 1000 = 120 000 ms in 1000 ms steps; onTick makes the
                    // button unclickable until onFinish.
                    smsTimer = new SmsCountDownTimer(120 * 1000, 1000);
                    smsTimer.start();
                    // Requests an SMS for the login phone with type 2, and the reply arrives in
                    // loadSmsResult.
                    mPresenter.sendSmsInfos(loginPhone, 2);
                }
            });
        }
        verifyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIChange(BleConnectSuccess dm) {
        String deviceFlag = dm.getFlag();
        if (deviceFlag.equals("1010")) {
            // The login phone is reused as the house id and as the auth account of the packet.
            String houseId = SpUtils.getString(this, "login_phone", "");
            BleController.getInstance().setLockName("AILOCK_90288dcf610c");
            BleController.getInstance().setHouseId(houseId);
            String name = "AILOCK_90288dcf610c";
            String authAccount = houseId;
            int keyHolder = 1;
            String unitRegionNumber = "100";
            // The auth time is the byte form of the int 0.
            byte[] authTime = ProtocolUtils.intToBytes(0);
            int cmdByte = 0x4F;
            int backStage = 1;
            // The string "100" is parsed to the int 100 for the region argument.
            byte[] packet = LockPacketBuilder.buildTimeLimitPacket(name, authAccount, keyHolder, Integer.valueOf(unitRegionNumber).intValue(), authTime, cmdByte, backStage);
            // Writes the packet to the device, service and characteristic carried by the event.
            BleController.getInstance().writeData(packet, dm.getBleDevice(), dm.getServiceUuid(), dm.getCharacUuid());
        }
    }


    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {
    }


    @Override
    protected void onDestroy() {
        // Cancelling both timers stops their callbacks from touching this activity's views after
        // it is destroyed.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        if (keyFetchTimer != null) {
            keyFetchTimer.cancel();
            keyFetchTimer = null;
        }
    }

    @Override
    public void showErrorTip(String msgStr) {
        Log.e("YJX", "showErrorTip:" + msgStr);
    }


    @Override
    public void showToastTip(String msgStr) {

    }

    @Override
    public void loadVersionUpResult(UpdateApp updateApp) {
        // State 0 is the success reply, and any other state shows the no-new-version toast.
        if (updateApp.getState() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            String versionName = updateApp.getData().getVersion();
            // The int version code is compared with the server version parsed as a float. For
            // example, a local 12 against "13" shows the update dialog, while "12" shows the
            // latest-version dialog. A non-numeric string makes Float.valueOf throw
            // NumberFormatException.
            if (AppHelper.getVersionCode(this) < Float.valueOf(versionName)) {
                //有新版本,确认是否升级
                boolean isWifi = NetworkUtils.isWifi(this);
                // On Wi-Fi the plain new-version text is used; otherwise the text asking whether
                // to update is used.
                if (isWifi) {
                    UpdateUtils.showUpdateDialog(this, setLocalString(R.string.s_settingActivity_newVersion) + "\n" + setLocalString(R.string.s_settingActivity_version) + AppHelper.getVersionName(this), updateApp.getData().getDownloadurl());
                } else {
                    UpdateUtils.showUpdateDialog(this, setLocalString(R.string.s_settingActivity_askForUpdate) + "\n" + setLocalString(R.string.s_settingActivity_version) + AppHelper.getVersionName(this), updateApp.getData().getDownloadurl());
                }
            } else {
                //未超过当前版本，不升级
                UpdateDialogUtils.showLatestVersionDialog(this, AppHelper.getVersionName(this));
            }
        } else {
            Toast.makeText(mContext, setLocalString(R.string.s_mySettingActivity_noNewVersion), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadKeyInfos(KeyInfos keyInfos) {
        // On success all stored locks whose keyholder is loginPhone are deleted first, so the sync
        // replaces the local keys rather than merging into them.
        if (keyInfos.getState() == 0) {
            LockDao.deleteLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), loginPhone);
            for (int i = 0; i < keyInfos.getData().size(); i++) {
                int keytype = keyInfos.getData().get(i).getKeytype();
                // Keys of type 2 are not stored.
                if (keytype != 2) {
                    DBLockTable newKey = new DBLockTable();
                    // The open count and battery text are local-only defaults, set to 0 and "--".
                    newKey.setOpenCount(0);
                    newKey.setDianLiang("--");
                    newKey.setOpenMode(keyInfos.getData().get(i).getOpenmode());
                    newKey.setKeyState(keyInfos.getData().get(i).getKeystate());
                    newKey.setUserAccount(keyInfos.getData().get(i).getUseraccount());
                    newKey.setKeyID(keyInfos.getData().get(i).getKeyid());
                    newKey.setAuthAccount(keyInfos.getData().get(i).getAuthaccount());
                    newKey.setDetailAddr(keyInfos.getData().get(i).getDetailaddr());
                    newKey.setRegionAddr(keyInfos.getData().get(i).getRegionaddr());
                    newKey.setKeyType(keyInfos.getData().get(i).getKeytype());
                    newKey.setEnableFlag(keyInfos.getData().get(i).getEnableflag());
                    newKey.setOpenPwd(keyInfos.getData().get(i).getOpenpwd());
                    newKey.setUserRole(keyInfos.getData().get(i).getUserrole());
                    newKey.setAuthTime(keyInfos.getData().get(i).getAuthtime());
                    newKey.setHoldKeyNum(keyInfos.getData().get(i).getHoldkeynum());
                    newKey.setApplyTime(keyInfos.getData().get(i).getApplytime());
                    newKey.setLockID(keyInfos.getData().get(i).getLockid());
                    // String.valueOf turns a null memo into the text "null".
                    newKey.setMemo(String.valueOf(keyInfos.getData().get(i).getMemo()));
                    newKey.setExpiredDate(keyInfos.getData().get(i).getExpireddate());
                    newKey.setStartDate(keyInfos.getData().get(i).getStartdate());
                    newKey.setLkid(keyInfos.getData().get(i).getLkid());
                    LogFacade.error("YJX", "KEYHOLDER=" + keyInfos.getData().get(i).getKeyholder());
                    newKey.setKeyholder(keyInfos.getData().get(i).getKeyholder());

                    // An empty keysign, or the literal text "null", is stored as "000".
                    if (TextUtils.isEmpty(keyInfos.getData().get(i).getKeysign()) || "null".equals(keyInfos.getData().get(i).getKeysign())) {
                        newKey.setKeysign("000");
                    } else {
                        newKey.setKeysign(keyInfos.getData().get(i).getKeysign());
                    }

                    newKey.setLockname(keyInfos.getData().get(i).getLockname());
                    newKey.setOpenDoorFlag("普通");
                    LockDao.insertLockInfo(DatabaseHolder.getInstance().getDatabase(), newKey);
                }

            }
            // The checks cover a loading dialog that is already gone or was never created.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Toast.makeText(mContext, "同步钥匙成功！", Toast.LENGTH_SHORT).show();
        } else {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Toast.makeText(mContext, "同步失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadSmsResult(AllCommonBean allCommonBean) {
        // Only a failed SMS request shows the server message; a success is silent.
        if (allCommonBean.getState() != 0) {
            Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drives the countdown label of sendSmsButton and keeps the button unclickable until the
     * countdown ends.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses whole seconds, so 119 500 ms left shows 119 between the two localized parts.
            String left = setLocalString(R.string.s_mainNewActivity_sendAgainLeft) + millisUntilFinished / 1000 + setLocalString(R.string.s_mainNewActivity_sendAgainRight);
            sendSmsButton.setText(left);
            sendSmsButton.setClickable(false);
            sendSmsButton.setTextColor(getResources().getColor(R.color.yan_zheng_ma));
            sendSmsButton.setBackground(getResources().getDrawable(R.drawable.my_no_renzheng_border_bg));
        }

        @Override
        public void onFinish() {
            // Restores the label, colour, border and clickability, so a new SMS can be requested.
            sendSmsButton.setText(setLocalString(R.string.s_mainNewActivity_getVerificationCode));
            sendSmsButton.setTextColor(getResources().getColor(R.color.color_btn_select));
            sendSmsButton.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
            sendSmsButton.setClickable(true);
        }
    }



}
