/*
 * Runs a name-and-ID check against a remote service, then routes the result. initViews reads the
 * phone number, BLE list and a source marker from the intent, plus lock and login data when the
 * marker is "SettingActivity". onViewClicked validates the input, opens the loading dialog and
 * calls requestAuth. That call runs asynchronously; its callbacks parse the reply on the UI thread
 * and hand a state code to handleAuthState. Every callback path dismisses loadingDialog, so
 * showLoadingDialog must run before requestAuth.
 */
package uidt.net.lock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.auth.key.KeyProvider;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.SpUtils;

/**
 * 实名认证界面
 */

public class AuthActivity extends RxBaseActivity  {

    @BindView(R.id.authActivity_idCard_et)
    EditText mAuthActivityIdCardEt;
    @BindView(R.id.authActivity_next_btn)
    Button mAuthActivityNextBtn;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;


    private DBLockTable dbLock;//设置界面传过来的锁数据
    /**
     * Sent unchanged as the version argument of every auth request.
     */
    private String requestVersion = "123";
    private Dialog loadingDialog;
    /**
     * Not used here; it is passed through to FaceAuthActivity when authentication succeeds.
     */
    private List<BleBean> bleList;
    private LoginFhInfos loginInfo;//设置界面传过来的登录数据
    private String tel;
    private String userName;
    private String idCard;
    @BindView(R.id.authActivity_name_et)
    EditText mAuthActivityNameEt;
    /**
     * Holds the "panduan" extra. Only the exact value "SettingActivity" makes initViews read the
     * lock and login extras and makes handleAuthState forward them.
     */
    private String source;

    /**
     * Written by the network callback and read by the runnable it posts to the UI thread. An empty
     * value means the body was null or unreadable, and it is reported as a failed check.
     */
    private String responseBody = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_authActivity_titleContent));

        tel = getIntent().getStringExtra("intent_tel");
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
        source = getIntent().getStringExtra("panduan");
        // Calls equals on the extra itself, so every caller must supply "panduan".
        if (source.equals("SettingActivity")) {//如果是从设置界面跳转过来实名认证的
            dbLock = (DBLockTable) getIntent().getSerializableExtra("dbLockTable");
            loginInfo = (LoginFhInfos) getIntent().getSerializableExtra("loginfhInfos");
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }

    /**
     * Handles both the next button and the title back arrow, which the binding class routes here.
     */
    @OnClick({R.id.authActivity_next_btn, R.id.title_leftBack_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.authActivity_next_btn:
                userName = mAuthActivityNameEt.getText().toString().trim();
                idCard = mAuthActivityIdCardEt.getText().toString().trim();
                // Checks run in a fixed order: empty name, then empty ID, then an ID length of
                // exactly 18 after trimming. For example, a 17-character ID only shows the error
                // toast and sends no request.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(mContext, setLocalString(R.string.s_authActivity_nameEmpty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(mContext, setLocalString(R.string.s_authActivity_idCardEmpty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(idCard)) {//身份证不为空
                    if (idCard.length() == 18) {
                        // The dialog is created before the request so that every callback finds a
                        // non-null loadingDialog to dismiss.
                        showLoadingDialog();
                        requestAuth(userName, idCard);
                    } else {
                        Toast.makeText(mContext, "身份证号码有误，请重新填写", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.title_leftBack_tv:
                finish();
                break;
        }
    }

    /**
     * Builds a new dialog on each call and replaces loadingDialog, so only the latest dialog is
     * dismissed by the callbacks.
     */
    private void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.loading_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_layout, null);
        ImageView img = (ImageView) v.findViewById(R.id.dialog_loading_iv);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        img.startAnimation(anim);
        builder.setView(v);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * Turns the key bytes into a String using the platform default charset and sends it with the
     * action name, version, name and ID. enqueue returns at once, and the result arrives through
     * the Callback.
     */
    private void requestAuth(String userName, String idCard) {
        byte[] key = new KeyProvider().getKey();
        String s = new String(key);
        LockApi service = ApiClient.createAlternateService(LockApi.class, 57198);
        Call<ResponseBody> call = service.cardLoginAuth(
                "NW_CARD_LOGINRZ_0X40",
                s,
                requestVersion,
                userName,
                idCard
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // ResponseBody.string() consumes the body, so it is read once here and kept in
                    // the field. A null body or an IOException leaves it as "".
                    responseBody = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    responseBody = "";
                    e.printStackTrace();
                }

                LogFacade.error("YJX","DATA=AUTH=" + responseBody);
                // Parsing, dialog and toast work is posted to the main thread, whatever thread
                // delivered the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(responseBody)) {
                                // Reads the int "state". When state is 1 and "data" equals "Z" in
                                // any case, state becomes 0. For example, {"state":1,"data":"z"}
                                // leads to handleAuthState(0). Non-JSON text or a missing key
                                // throws and reaches the catch below.
                                JSONObject jObj = new JSONObject(responseBody);
                                int state = jObj.getInt("state");
                                if (state == 1) {
                                    if (jObj.getString("data").toUpperCase().equalsIgnoreCase("Z")) {//判断 Z
                                        state = 0;
                                    }
                                }
                                handleAuthState(state);
                                // Runs after handleAuthState, which may already have called
                                // finish; dismissing still closes the dialog window.
                                loadingDialog.dismiss();
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(AuthActivity.this, "姓名或身份证号码不正确，请重新填写", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            Toast.makeText(AuthActivity.this, "姓名或身份证号码不正确，请重新填写", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            }

            // Reached when the request could not complete, such as a network error. No body
            // exists, so the network-failure toast is shown instead of the input-error toast.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(AuthActivity.this, "认证请求失败，请检测网络状况！", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * State 0 opens FaceAuthActivity with the entered name, ID, phone and BLE list, then finishes
     * so Back does not return here. State 1 shows a centred toast and stores 1 under
     * "sp_authType". Any other state does nothing, though the caller still dismisses the dialog.
     */
    private void handleAuthState(int state) {
        switch (state) {
            case 0://认证通过，进入人脸认证

                Intent intent = new Intent(mContext, FaceAuthActivity.class);
                intent.putExtra("intent_name",userName);
                intent.putExtra("intent_idCard", idCard);
                intent.putExtra("intent_tel", tel);
                intent.putExtra("mBlesList", (Serializable) bleList);
                // Lock and login objects are forwarded only for the settings flow. Otherwise the
                // marker is "" and neither extra is set.
                if (source.equals("SettingActivity")) {//如果是从设置界面跳转过来验证的
                    intent.putExtra("panduan", "SettingActivity");
                    intent.putExtra("dbLockTable", dbLock);
                    intent.putExtra("loginfhInfos", loginInfo);
                } else {
                    intent.putExtra("panduan", "");
                }
                startActivity(intent);
                finish();
                break;

            case 1://信息验证失败
                Toast toast = Toast.makeText(getApplicationContext(), "您的姓名或身份号码有误", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                SpUtils.put(mContext, "sp_authType", 1);
                break;

            default:
                break;
        }
    }

}
