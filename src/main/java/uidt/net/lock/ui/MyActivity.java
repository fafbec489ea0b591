/*
 * Runs a screen for the phone number stored under login_phone. It works out a verification status
 * from the intent's result code and a photo file on external storage, stores it under sp_authType,
 * and redraws the status badge from it on every resume. Row clicks route to verification,
 * phone-number change, help, settings and a log upload. The upload asks for both storage
 * permissions, reads today's log file as base64 and hands it to the presenter. The answer comes
 * back through loadUpLogInfosResult, which ends the wait timer and reports the outcome.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.storage.StorageType;
import lock.open.com.common.storage.StorageUtils;

import uidt.net.lock.R;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DismissTimer;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.ui.mvp.contract.MyContract;
import uidt.net.lock.ui.mvp.model.MyModel;
import uidt.net.lock.ui.mvp.presenter.MyPresenter;

public class MyActivity extends RxBaseActivity<MyPresenter, MyModel> implements MyContract.View {

    @BindView(R.id.tv_my_userid)
    TextView tvUserId;
    @BindView(R.id.myActivity_auth_rl)
    RelativeLayout rlMyActivity;
    @BindView(R.id.tv_my_name)
    TextView tvName;
    @BindView(R.id.tv_my_is_smrz)
    TextView tvAuth;
    @BindView(R.id.myActivity_image_iv)
    CircleImageView imageView;
    @BindView(R.id.ll_my_center_all)
    LinearLayout llMyCenterAll;
    @BindView(R.id.rl_czwsb)
    RelativeLayout rlCzwsb;
    @BindView(R.id.rl_azmssq)
    RelativeLayout rlAzmssq;


    /**
     * Verification flag as stored under sp_hasAuth; initViews reads it only after clearing stale
     * values that belong to another number.
     */
    private boolean hasAuth = false;
    /**
     * Status code copied from sp_authType on each resume. myOnClick uses the value from the latest
     * resume, where 2 and 3 lead to AuthAlreadyActivity and anything else to AuthActivity.
     */
    private int authType = 0;
    /**
     * Received from the intent and passed on to AuthActivity and MySettingActivity; it is null
     * when the extra is absent.
     */
    private List<BleBean> bleList;
    private String loginPhone;
    private DBLockTable lockInfo;
    private LoginFhInfos loginInfo;
    /**
     * Intent extra renzhengResult, 0 when absent. Values 1 and 2 select the stored status in
     * initViews, and 1 also decides where the number-change flow goes.
     */
    private int authResult;
    /**
     * Wait dialog for the log upload and the timer started with it; loadUpLogInfosResult ends and
     * clears the timer once the answer arrives.
     */
    private Dialog loadingDialog;
    private DismissTimer countDownTimer;

    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    @BindView(R.id.title_right_iv)
    ImageView mTitleRightIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_myActivity_titleContent));
        mTitleRightIv.setVisibility(View.VISIBLE);

        // An empty string is used when no number was saved, and it then also forms the photo path
        // and the lock-count query.
        loginPhone = SharedPrefsUtils.getString(this, "login_phone", "");
        tvUserId.setText(loginPhone);
        loginInfo = (LoginFhInfos) getIntent().getSerializableExtra("loginfhInfos");
        lockInfo = (DBLockTable) getIntent().getSerializableExtra("dbLockTable");
        authResult = getIntent().getIntExtra("renzhengResult", 0);
        // Maps the result code and the photo file to sp_authType. Result 1 gives 2; otherwise a
        // missing photo gives 0, a photo with result 2 gives 3, and a photo with any other result
        // gives 2. For example, result 0 with /qmrz/<phone>.jpg present stores 2.
        if (authResult == 1) {
            SharedPrefsUtils.putInt(this, "sp_authType", 2);
        } else {
            // 本地认证照片是否存在
            String fileName_authSuess = Environment.getExternalStorageDirectory() + "/qmrz/" + loginPhone + ".jpg";
            File file_authSuess = new File(fileName_authSuess);
            if (!file_authSuess.exists()) {
                SharedPrefsUtils.putInt(mContext, "sp_authType", 0);
            } else {
                if (authResult == 2) {
                    SharedPrefsUtils.putInt(this, "sp_authType", 3);
                } else {
                    SharedPrefsUtils.putInt(this, "sp_authType", 2);
                }
            }
        }


        // Clears the stored date, name and id card when the verified number differs from the
        // current one or the flag is false, so those details cannot carry over. hasAuth is read
        // again afterwards because this clear may have changed it.
        String sp_tel = SharedPrefsUtils.getString(mContext, "login_phone", "");
        String hasAuthTel = SharedPrefsUtils.getString(mContext, "sp_tel", "");
        hasAuth = SharedPrefsUtils.getBoolean(mContext, "sp_hasAuth", false);
        if (!sp_tel.equals(hasAuthTel) || !hasAuth) {
            // 当前账号与已认证账号不一致时清除认证信息
            SharedPrefsUtils.putBoolean(mContext, "sp_hasAuth", false);
            SharedPrefsUtils.putString(mContext, "sp_authDate", "");
            SharedPrefsUtils.putString(mContext, "sp_name", "");
            SharedPrefsUtils.putString(mContext, "sp_idCard", "");
        }
        // The cast only checks that the extra is a List; the element type is not checked here.
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
        hasAuth = SharedPrefsUtils.getBoolean(mContext, "sp_hasAuth", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a status written while another screen was in front shows on
        // return. Status 1 also wipes the stored verification details, status 2 loads the photo
        // from the path initViews checked, and 0 or any other value leaves the badge unchanged.
        authType = SharedPrefsUtils.getInt(mContext, "sp_authType", 0);
        switch (authType) {
            case 1:
                tvAuth.setText("未认证");
                tvAuth.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
                tvAuth.setTextColor(getResources().getColor(R.color.color_btn_select));
                SharedPrefsUtils.putBoolean(mContext, "sp_hasAuth", false);
                SharedPrefsUtils.putString(mContext, "sp_authDate", "");
                SharedPrefsUtils.putString(mContext, "sp_name", "");
                SharedPrefsUtils.putString(mContext, "sp_idCard", "");
                break;
            case 2:
                tvAuth.setText("已认证");
                tvAuth.setBackground(getResources().getDrawable(R.drawable.my_no_renzheng_border_bg));
                tvAuth.setTextColor(getResources().getColor(R.color.color_bg_jujue));
                String loginPhone = SharedPrefsUtils.getString(mContext, "login_phone", "");
                Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/qmrz/" + loginPhone + ".jpg");
                // decodeFile gives null when the file is missing or unreadable, and then the
                // current image is kept.
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                }
                break;
            case 3:
                tvAuth.setText("已登记");
                tvAuth.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
                tvAuth.setTextColor(getResources().getColor(R.color.color_btn_select));
                break;
            default:
                break;
        }
    }

    @Override
    public void initPresenter() {
        // Hands the presenter this view and the model before the log upload can use it.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.myActivity_auth_rl, R.id.rl_sys_info, R.id.rl_znbj, R.id.rl_gh_phone, R.id.rl_sys_sysm,
            R.id.rl_log_up, R.id.title_leftBack_tv, R.id.title_right_iv

    })
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.myActivity_auth_rl:
                // Both branches need a network connection; without one, only a toast is shown.
                if (NetworkUtils.isNetworkConnected(this)) {
                    if (authType == 2 || authType == 3) {
                        startActivity(new Intent(mContext, AuthAlreadyActivity.class));
                    } else {
                        String sp_loginTel = SharedPrefsUtils.getString(mContext, "login_phone", "");
                        // A null bleList travels as a null extra. This screen finishes after
                        // starting AuthActivity, unlike in the AuthAlreadyActivity branch.
                        startActivity(new Intent(mContext, AuthActivity.class).putExtra("intent_tel", sp_loginTel).
                                putExtra("mBlesList", (Serializable) bleList).putExtra("panduan", "hahaha"));
                        finish();
                    }
                } else {
                    Toast.makeText(mContext, "网络连接异常，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                }
                break;

            // These two rows only show a localized message.
            case R.id.rl_sys_info:
                Toast.makeText(mContext, setLocalString(R.string.s_myActivity_systemInfoWrong), Toast.LENGTH_SHORT).show();
                break;

            case R.id.rl_znbj:
                Toast.makeText(mContext, setLocalString(R.string.s_myActivity_intelligentAlarmWrong), Toast.LENGTH_SHORT).show();
                break;

            case R.id.rl_gh_phone:
                if (NetworkUtils.isNetworkConnected(this)) {
                    // The count of local locks held by the current number gates the change; with
                    // zero locks, only a toast is shown.
                    int i = LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), loginPhone);
                    if (i > 0) {
                        DialogUIUtils.init(AppAplication.getAppContext());
                        DialogUIUtils.showAlert(MyActivity.this, "温馨提示", "更换号码后，原号码将无法使用，请您谨慎操作。", "",
                                "", "前往更换", "暂不更换", true, true, true, new DialogUIListener() {

                                    @Override
                                    public void onPositive() {

                                        // Result code 1 goes straight to ChangePhoneActivity,
                                        // creating an empty LoginFhInfos if none came with the
                                        // intent. Any other code first opens AuthActivity with the
                                        // SettingActivity marker and the lock and login objects.
                                        if (authResult == 1) {
                                            if (loginInfo == null) {
                                                loginInfo = new LoginFhInfos();
                                            }
                                            ChangePhoneActivity.Companion.start(MyActivity.this, lockInfo, loginInfo);

                                        } else {
                                            String sp_loginTel = SharedPrefsUtils.getString(mContext, "login_phone", "");
                                            //跳转认证界面
                                            startActivity(new Intent(mContext, AuthActivity.class).putExtra("intent_tel", sp_loginTel).putExtra("panduan", "SettingActivity").putExtra("dbLockTable", lockInfo).putExtra("loginfhInfos", loginInfo));
                                        }
                                    }


                                    @Override
                                    public void onNegative() {
                                    }
                                }).show();
                    } else {
                        Toast.makeText(mContext, "您本地暂无钥匙，无法更换手机号码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.rl_sys_sysm:
                startActivity(new Intent(this, SybzActivity.class));
                break;

            case R.id.rl_log_up:
                // Needs a network connection; uploadLog then asks for storage permissions before
                // any file is read.
                if (NetworkUtils.isNetworkConnected(this)) {
                    uploadLog();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "请检查您的网络状态！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.title_leftBack_tv:
                finish();
                break;
            case R.id.title_right_iv:
                Intent intent = new Intent(this, MySettingActivity.class);
                intent.putExtra("mBlesList", (Serializable) bleList);
                startActivity(intent);
                break;
        }
    }

    private void uploadLog() {
        // Both flags start true and are set from each permission answer: index 0 follows read
        // access and index 1 follows write access.
        final boolean[] hasLocPmsn = {true, true};
        // requestEach reports every permission separately, so the subscriber runs once per
        // permission.
        new com.tbruyelle.rxpermissions.RxPermissions(this).requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object object) {
                        onPermission((com.tbruyelle.rxpermissions.Permission) object);
                    }

                    public void onPermission(com.tbruyelle.rxpermissions.Permission p) {
                        if (p.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (p.granted) {
                                hasLocPmsn[0] = true;
                            } else if (p.shouldShowRequestPermissionRationale) {
                                hasLocPmsn[0] = false;
                                AppHelper.showTipDialog(MyActivity.this, "您已关闭读写sd卡权限，无法进行App日志文件上传操作！");
                            } else {
                                hasLocPmsn[0] = false;
                                DialogUIUtils.init(AppAplication.getAppContext());
                                DialogUIUtils.showAlert(MyActivity.this, "友情提示", "您已关闭读写sd卡权限，请前往设置打开！",
                                        "", "", "确定", "", true, true, true,
                                        new DialogUIListener() {

                                            @Override
                                            public void onPositive() {
                                                AppHelper.openAppSettings(MyActivity.this);
                                            }

                                            @Override
                                            public void onNegative() {
                                            }

                                        }).show();
                            }
                        }
                        if (p.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (p.granted) {
                                hasLocPmsn[1] = true;
                            } else if (p.shouldShowRequestPermissionRationale) {
                                hasLocPmsn[1] = false;
                                AppHelper.showTipDialog(MyActivity.this, "您已关闭读写sd卡权限，无法进行App更新操作！");
                            } else {
                                hasLocPmsn[1] = false;
                                DialogUIUtils.init(AppAplication.getAppContext());
                                DialogUIUtils.showAlert(MyActivity.this, "友情提示", "您已关闭读写sd卡权限，请前往设置打开！",
                                        "", "", "确定", "", true, true, true,
                                        new DialogUIListener() {

                                            @Override
                                            public void onPositive() {
                                                AppHelper.openAppSettings(MyActivity.this);
                                            }

                                            @Override
                                            public void onNegative() {
                                            }
                                        }).show();
                            }
                            // The upload check runs only when the write permission answer is
                            // handled, and it uses the read flag as set at that moment.
                            sendTodayLog(hasLocPmsn);
                        }
                    }
                });
    }

    private void sendTodayLog(boolean[] hasLocPmsn) {
        // Nothing happens unless both flags are true.
        if (hasLocPmsn[0] && hasLocPmsn[1]) {
            // Today's log file is named from the compact current date plus a .log suffix, inside
            // the log storage directory.
            String scanFilePathHuaweiLog = StorageUtils.getDir(StorageType.TYPE_LOG) + DateUtils2.getCurrentDateCompact() + ".log";
            LogFacade.error("YJX", "DANGQIAN TIME FILE = " + scanFilePathHuaweiLog);
            String readebase64Log = null;
            // A read failure is only printed; the content stays null, so the no-log toast is
            // shown.
            try {
                readebase64Log = StorageUtils.readFileAsBase64(scanFilePathHuaweiLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (readebase64Log != null) {
                // The dialog and timer are created before the presenter call so that
                // loadUpLogInfosResult finds the timer to end.
                loadingDialog = LoadingDialogs.createSmallLoadingDialog(this);
                loadingDialog.show();
                countDownTimer = new DismissTimer(2000, 1000, loadingDialog);
                countDownTimer.start();
                // Sends the platform label, the base64 content and the current number.
                mPresenter.sendUpLogInfo("ANDROID", readebase64Log, loginPhone);

            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "暂无日志信息", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void loadUpLogInfosResult(AllCommonBean allCommonBean) {
        // Ends the timer early by running its finish step, then cancels it. Clearing the field
        // makes a second result skip this block.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // State 0 counts as success; any other state shows an alert whose buttons take no further
        // action.
        if (allCommonBean.getState() == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "APP运行错误信息上报完成", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {

            DialogUIUtils.init(MyActivity.this);
            DialogUIUtils.showAlert(MyActivity.this, "温馨提示", "APP运行错误信息上报失败， 请重新上报!", "", "", "确定", "",
                    true, true, true, new DialogUIListener() {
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
     * These contract callbacks do nothing on this screen; upload waiting is shown by the dialog
     * from sendTodayLog instead.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showToastTip(String msg) {

    }

}
