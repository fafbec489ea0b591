/*
 * Shows the phone and password login screen, restores the last entered credentials, and checks the
 * input before sending a login request through the presenter. When the network is available, the
 * presenter calls back into loadLoginResult. On success it saves the phone, password and current
 * Unix time to preferences and opens MainNewActivity with the Bluetooth list received at launch
 * and the mapped account data. When the network is down, doLogin lets the user in only if the
 * input matches the saved credentials and the last network login is under one day old. The two
 * delete icons track whether their fields hold text, and all clicks arrive through MyOnClick.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.List;

import lock.open.com.common.log.LogFacade;
import uidt.net.lock.R;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.LoginDataBean;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.PasswordEncoder;
import uidt.net.lock.util.PhoneValidator;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.util.TipHelper;
import uidt.net.lock.ui.mvp.contract.LoginContract;
import uidt.net.lock.ui.mvp.model.LoginModel;
import uidt.net.lock.ui.mvp.presenter.LoginPresenter;

public class LoginActivity extends RxBaseActivity<LoginPresenter, LoginModel> implements LoginContract.View {
    @BindView(R.id.et_login_id)
    EditText etLoginId;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.iv_del_pwd)
    ImageView ivDelPwd;
    /**
     * Credentials stored by the last successful network login, read once in initViews. Both
     * offline paths compare the current input against these fields, and the fields stay unchanged
     * even after loadLoginResult writes new values to preferences.
     */
    private String savedPhone;
    private String savedPwd;
    private int savedMode = 0;
    private String intentPhone = "";
    /**
     * Device list received in the launch intent under mBlesList and forwarded unchanged to
     * MainNewActivity; it is null when the extra is absent.
     */
    private List<BleBean> bleList;
    @BindView(R.id.loginActivity_errorHint_tv)
    TextView mLoginActivityErrorHintTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Requests permissions first on API 23 and above, then loads the saved values, and only after
     * that fills the fields, because restoreLoginFields reads savedPhone and savedPwd.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        //获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestAppPermissions();

        // Unchecked cast of the serializable extra; a wrong element type would only surface later,
        // when items are read.
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");

        savedPhone = SpUtils.getString(this, "login_phone", "");
        savedPwd = SpUtils.getString(this, "login_pwd", "");
        savedMode = SpUtils.getInt(mContext, AppConfig.loginTypeKey, 0);

        restoreLoginFields();
    }


    /**
     * Asks for location, camera, phone state and storage permissions in one call through the base
     * class helper.
     */
    public void requestAppPermissions() {
        requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 初始化输入框内容及监听
     */
    private void restoreLoginFields() {
        // A phone passed in the intent wins over the saved one, but the saved password is restored
        // either way, so an incoming phone can be paired with the previous account's password.
        intentPhone = getIntent().getStringExtra("intent_phone");
        if (!TextUtils.isEmpty(intentPhone)) {
            etLoginId.setText(intentPhone);
        } else if (!TextUtils.isEmpty(savedPhone))
            etLoginId.setText(savedPhone);
        if (!TextUtils.isEmpty(savedPwd)) etLoginPwd.setText(savedPwd);

        // The watchers are attached only after the initial setText calls, so the icon state for
        // prefilled text must be set here by hand. This check trims while the watchers do not, so
        // a field holding only spaces starts with its icon hidden.
        if (TextUtils.isEmpty(etLoginId.getText().toString().trim())) {
            ivDelPhone.setVisibility(View.GONE);
        } else ivDelPhone.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(etLoginPwd.getText().toString().trim())) {
            ivDelPwd.setVisibility(View.GONE);
        } else ivDelPwd.setVisibility(View.VISIBLE);

        addInputWatchers();
    }

    /**
     * 编辑框内容
     */
    private void addInputWatchers() {
        // Shows the clear icon whenever the phone field holds any character, spaces included, and
        // hides it when the field is empty.
        etLoginId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivDelPhone.setVisibility(View.GONE);
                } else ivDelPhone.setVisibility(View.VISIBLE);
            }
        });

        // Same rule for the password field and its clear icon.
        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivDelPwd.setVisibility(View.GONE);
                } else ivDelPwd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_del_phone, R.id.iv_del_pwd, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_login_regist, R.id.tv_futk})
    public void MyOnClick(View view) {
        // Each clear icon empties its field, which in turn fires that field's watcher and hides
        // the icon.
        switch (view.getId()) {
            case R.id.iv_del_phone:
                etLoginId.setText("");
                break;
            case R.id.iv_del_pwd:
                etLoginPwd.setText("");
                break;
            case R.id.btn_login://登录操作
                // Bluetooth is enabled on every login tap, before and regardless of the input
                // checks in doLogin.
                BleController.getInstance().enableBluetooth3();
                doLogin();
                break;
            case R.id.tv_forget_pwd://忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // Passes the trimmed phone, which may be empty, so the next screen can prefill it.
                intent.putExtra("intent_phoneNum", etLoginId.getText().toString().trim());//手机号码
                startActivity(intent);
                break;
            case R.id.tv_login_regist://立即注册
                startActivity(new Intent(this, RegistOneActivity.class));
                break;
            case R.id.tv_futk://服务条款
                startActivity(new Intent(this, SytkActivity.class));
                break;
        }
    }

    /**
     * Checks run in order: empty phone, invalid phone, then empty password. The first failure
     * shows its message in the hint view and stops. This method makes the hint visible but never
     * hides it again.
     */
    private void doLogin() {
        String phone = etLoginId.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mLoginActivityErrorHintTv.setVisibility(View.VISIBLE);
            mLoginActivityErrorHintTv.setText(setLocalString(R.string.s_loginActivity_phoneEmpty));
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            mLoginActivityErrorHintTv.setVisibility(View.VISIBLE);
            mLoginActivityErrorHintTv.setText(setLocalString(R.string.s_loginActivity_phoneError));
            return;
        }
        String pwd = etLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            mLoginActivityErrorHintTv.setVisibility(View.VISIBLE);
            mLoginActivityErrorHintTv.setText(setLocalString(R.string.s_loginActivity_passwordEmpty));
            return;
        }

        // Online, the password bytes in the platform default charset are encoded before sending,
        // and the result comes back through loadLoginResult.
        if (NetworkUtils.isNetworkAvailable(LoginActivity.this))
            mPresenter.loginApp(phone, PasswordEncoder.encode(pwd.getBytes()), 1);
        else {//无网
            boolean noLenTime = false;
            long nowSeconds = DateUtils2.getCurrentUnixSeconds();
            // Holds the Unix seconds of the last successful network login, written in
            // loadLoginResult. If it is empty, no offline login is allowed. Long.valueOf throws
            // NumberFormatException if the stored text is not a number.
            String timeDuration = SpUtils.getString(LoginActivity.this, "login_time_duration", "");
            if (!TextUtils.isEmpty(timeDuration)) {
                // The offline window is 86400 seconds. A value saved at 1000 and checked at 87400
                // gives a difference of 86400, which is not below the limit, so the network
                // failure tip is shown. Checked at 87399, the input is compared with the saved
                // credentials instead.
                long saveSeconds = Long.valueOf(timeDuration);
                //给一个期限
                if (nowSeconds - saveSeconds >= 1 * 24 * 60 * 60) {
                    TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_netFail));
                } else {
                    // Both trimmed inputs must equal the saved values. A match sets the main
                    // preference flag and opens MainNewActivity without finishing this screen,
                    // unlike the network success path.
                    if (phone.equals(savedPhone) && pwd.equals(savedPwd)) {
                        noLenTime = true;
                    }
                    if (noLenTime) {
                        Toast.makeText(mContext, setLocalString(R.string.s_loginActivity_netErrorLogin), Toast.LENGTH_SHORT).show();
                        SpUtils.putBoolean(LoginActivity.this, "main", true);
                        Intent intent = new Intent(LoginActivity.this, MainNewActivity.class);
                        intent.putExtra("mBlesList", (Serializable) bleList);
                        startActivity(intent);
                    } else
                        TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_loginDataError));
                }
            } else
                TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_netFail));
        }
    }


    /**
     * Hands this view and the model to the presenter, so that mPresenter.loginApp can report back
     * through loadLoginResult.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Presenter errors are only logged; nothing is shown to the user.
     */
    @Override
    public void showErrorTip(String msg) {
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {
    }

    /**
     * State 0 means success, and states 1, 2, 3 and 100 each show their own tip. States 101 and
     * 500 fall back to the saved-credential check, and any other state does nothing. A null result
     * shows a server data toast.
     */
    @Override
    public void loadLoginResult(LoginDataBean data) {
        if (data != null) {
            if (data.getState() == 0) {
                // Any exception while reading the data, saving, or starting the next screen is
                // caught and printed, leaving the user on this screen with no message.
                try {
                    int unauthlongtime = data.getData().getUnauthlongtime();
                    // Saves the trimmed field text rather than savedPhone or savedPwd, so the next
                    // offline login and the next launch use what the server just accepted.
                    SpUtils.putString(LoginActivity.this, "login_phone", etLoginId.getText().toString().trim());
                    SpUtils.putString(LoginActivity.this, "login_pwd", etLoginPwd.getText().toString().trim());
                    //记下来时间长度，用于断网判断
                    SpUtils.putString(LoginActivity.this, "login_time_duration", String.valueOf(DateUtils2.getCurrentUnixSeconds()));

                    Intent intent = new Intent(LoginActivity.this, MainNewActivity.class);
                    intent.putExtra("mBlesList", (Serializable) bleList);
                    intent.putExtra("intent_unAuthLongTime", unauthlongtime);
                    LogFacade.error("YJX", "==-=-=-=-DFUSFUSHFJSFHSF===");
                    intent.putExtra("loginfhinfos", toLoginFhInfos(data));
                    // flag_login 1 marks a network login. The fallback below uses 2 with an
                    // unAuthLongTime of 0 and passes no loginfhinfos.
                    intent.putExtra("flag_login", 1);//网络登陆
                    startActivity(intent);

                    // Only this path finishes the login screen.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                switch (data.getState()) {
                    case 1:
                        TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_phoneWrong));
                        break;
                    case 2:
                        TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_phoneFroze));
                        break;
                    case 3:
                        TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_phoneNotPassword));
                        break;
                    case 100:
                        TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_parameterError));
                        break;
                    case 101:
                    // For these two states the server reply is set aside, and the same
                    // saved-credential comparison as offline login decides. Unlike offline login,
                    // the one-day limit is not checked here.
                    case 500:
                        String phone = etLoginId.getText().toString().trim();
                        String pwd = etLoginPwd.getText().toString().trim();

                        if (phone.equals(savedPhone) && pwd.equals(savedPwd)) {
                            Intent intent = new Intent(LoginActivity.this, MainNewActivity.class);
                            intent.putExtra("mBlesList", (Serializable) bleList);
                            intent.putExtra("intent_unAuthLongTime", 0);
                            intent.putExtra("flag_login", 2);
                            startActivity(intent);
                        } else {
                            TipHelper.getInstance().showTip(mContext, mLoginActivityErrorHintTv, setLocalString(R.string.s_loginActivity_newerLoginError));
                        }

                        break;
                }
            }
        } else Toast.makeText(mContext, setLocalString(R.string.s_serverDataError), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the response fields one by one into LoginFhInfos for the intent. Several go through
     * String.valueOf, which turns a primitive into its text and a null reference into the text
     * null. data.getData() is called for each field, so a null inner object throws here and is
     * caught by the caller.
     */
    private LoginFhInfos toLoginFhInfos(LoginDataBean data) {
        LoginFhInfos loginfhinfos = new LoginFhInfos();
        loginfhinfos.setAuthmethod(data.getData().getAuthmethod());
        loginfhinfos.setContactaddress(String.valueOf(data.getData().getContactaddress()));
        loginfhinfos.setContactphone(data.getData().getContactphone());
        loginfhinfos.setCreatemanageruserid(data.getData().getCreatemanageruserid());
        loginfhinfos.setCreatetime(data.getData().getCreatetime());
        loginfhinfos.setCustomid(data.getData().getCustomid());
        loginfhinfos.setCustomname(data.getData().getCustomname());
        loginfhinfos.setCustomstatus(data.getData().getCustomstatus());
        loginfhinfos.setCustomtype(data.getData().getCustomtype());
        loginfhinfos.setFaceauthrandom(String.valueOf(data.getData().getFaceauthrandom()));
        loginfhinfos.setLandlordopenright(String.valueOf(data.getData().getLandlordopenright()));
        loginfhinfos.setMaxlockcount(data.getData().getMaxlockcount());
        loginfhinfos.setMemo(String.valueOf(data.getData().getMemo()));
        loginfhinfos.setModifymangeuserid(String.valueOf(data.getData().getModifymangeuserid()));
        loginfhinfos.setModifytime(String.valueOf(data.getData().getModifytime()));
        loginfhinfos.setNbupdataurl(String.valueOf(data.getData().getNbupdataurl()));
        loginfhinfos.setPwdcountlimit(data.getData().getPwdcountlimit());
        loginfhinfos.setPwduselimit(data.getData().getPwduselimit());
        loginfhinfos.setUnauthlongtime(String.valueOf(data.getData().getUnauthlongtime()));
        loginfhinfos.setUnregistertime(String.valueOf(data.getData().getUnregistertime()));
        return loginfhinfos;
    }
}
