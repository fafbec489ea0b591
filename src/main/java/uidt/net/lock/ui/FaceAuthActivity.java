/*
 * Collects a face photo, sends it with the user's name and ID number to a verification server,
 * then reports the outcome to the lock backend and sends the user on according to the result.
 * initViews reads the caller's extras and the two plugin versions. The next button checks camera
 * and storage permission, then opens the liveness capture screen under request code 10.
 * onActivityResult encodes the captured bitmap and calls uploadFaceData, whose response sets
 * authState, authData and requestType. submitAuthResult sends those values and, once the upload is
 * accepted, acts on authState. The loading dialog shown before the first upload stays up across
 * both network calls and is dismissed in the result and failure branches of their callbacks.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.sdtverify.sdtVerify;
import com.google.gson.Gson;
import com.hisign.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.idcard.reader.CardReader;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lock.open.com.common.log.LogFacade;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AuthErrorSendBean;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.FaceAuthBean;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DensityUtils;
import uidt.net.lock.util.DeviceInfo;
import uidt.net.lock.util.PhotoUtils;
import uidt.net.lock.util.SpUtils;

/**
 * 人脸识别认证
 * 人像采集
 */
public class FaceAuthActivity extends RxBaseActivity {
    @BindView(R.id.title_leftBack_tv)
    TextView mTitleLeftBackTv;

    @BindView(R.id.faceAuthActivity_next_btn)
    Button mFaceAuthActivityNextBtn;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    @BindView(R.id.image_iv)
    ImageView image;
    /**
     * Bluetooth entries passed in by the caller; they are only forwarded to FaceFailActivity as a
     * Serializable extra.
     */
    private List<BleBean> blesList;

    private String userName = ""; // 姓名
    private String idCard = ""; // 身份证号
    private String tel = ""; // 电话号码

    private int attemptCount = 0;

    private String pictureControlsVersion = ""; // 实名验证插件版本号
    private String readCardControlsVersion = ""; // 读卡插件版本号
    private Dialog loadingDialog; // 加载对话框
    private String faceImageBase64 = ""; // 人像采集图片的base64
    /**
     * Raw state from the verification response, where 0 means passed; after an accepted upload,
     * submitAuthResult branches on 0, 1, 2, 3 and 9.
     */
    private int authState = 0; // 认证状态
    /**
     * Read from data.data of the verification response and sent unchanged to upAuthResult.
     */
    private String authData = ""; // 认证数据

    /**
     * Set in uploadFaceData from the state; for example, state 3 or 9 falls into the other branch
     * and sends 2.
     */
    private int requestType = 0; // 上传的认证结果类型（1:认证成功 0:状态1或2 2:其他）
    /**
     * Compared against "SettingActivity" both here and on success; only then are the lock table
     * and login info read and later handed to FaceSuccessActivity.
     */
    private String sourcePage; // 来源页面
    /**
     * These two stay null unless the caller was SettingActivity.
     */
    private DBLockTable lockTable;
    private LoginFhInfos loginInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_auth;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_faceAuthActivity_titleContent));
        userName = getIntent().getStringExtra("intent_name"); // 接收姓名
        idCard = getIntent().getStringExtra("intent_idCard"); // 接收身份证号
        tel = getIntent().getStringExtra("intent_tel"); // 接收电话号码
        blesList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList"); //用户手机所添加的蓝牙列表
        sourcePage = getIntent().getStringExtra("panduan");
        // Only a SettingActivity caller supplies the lock table and login info, and the success
        // branch forwards them only in this same case.
        if (sourcePage.equals("SettingActivity")) {
            lockTable = (DBLockTable) getIntent().getSerializableExtra("dbLockTable");
            loginInfos = (LoginFhInfos) getIntent().getSerializableExtra("loginfhInfos");
        }
        sdtVerify.init(getPackageName());
        // 获取实名认证插件版本号
        pictureControlsVersion = CTIDLiveDetectActivity.getVersion();

        // 获取读卡插件版本号
        CardReader readCardCallBack = new CardReader();
        byte[] version = readCardCallBack.getVersion();
        // The reader reports its version as raw bytes, which are decoded with the platform default
        // charset into the string sent as readCardControlsVersion.
        readCardControlsVersion = new String(version);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.faceAuthActivity_next_btn, R.id.title_leftBack_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.faceAuthActivity_next_btn:
                // 点击了"人像采集"
                if (Build.VERSION.SDK_INT >= 23
                        && (checkPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    // Runtime permissions exist from API 23. If either camera or storage access is
                    // missing, the request is made and capture waits for
                    // onRequestPermissionsResult instead of starting now.
                    requestCameraPermissions();
                    break;
                }

                // Request code 10 ties this launch to the capture branch of onActivityResult; the
                // permission callback and the re-verify popup use the same code.
                Intent it = new Intent(mContext, SilentLivenessActivity.class);
                startActivityForResult(it, 10);
                break;
            case R.id.title_leftBack_tv:
                // 返回
                finish();
                break;
        }
    }

    /*******************************************
     * 请求6.0权限
     */
    private void requestCameraPermissions() {

        // Asks for both permissions together under request code 100, the only code
        // onRequestPermissionsResult acts on.
        if (checkPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and an empty result array, which the platform delivers when
        // the request is interrupted.
        if (requestCode != 100 || grantResults.length == 0) {
            return;
        }
        // Capture starts only when every requested permission is granted; a single denial returns
        // without any message.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startActivityForResult(new Intent(mContext, SilentLivenessActivity.class), 10);
    }

    /**
     * 检测权限
     */
    private int checkPermission(Context mActivity, String strPermisson) {
        int result = ActivityCompat.checkSelfPermission(mActivity, strPermisson);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with code 10 is treated as capture output whatever the resultCode. The image
        // comes from the liveness holder rather than from the Intent, and null means nothing was
        // captured. Any other request code ends in the failure toast.
        if (requestCode == 10) {
            // 人像采集回调
            Bitmap bitmap = SilentLivenessImageHolder.getImageData();
            if (bitmap != null) {
                // A copy is saved in the qmrz folder of external storage, named after the stored
                // login phone; for example, phone 123 gives .../qmrz/123.jpg.
                String savedPicturePath = Environment.getExternalStorageDirectory() + "/qmrz/" + SpUtils.getString(mContext, "login_phone", "") + ".jpg";
                PhotoUtils.saveBitmap(bitmap, savedPicturePath);
                byte[] bytes = PhotoUtils.compressBitmapToBytes(bitmap);
                // NO_WRAP keeps the Base64 on one line with no newlines, so it goes as a single
                // value into the form field and later into upAuthResult.
                faceImageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                Toast.makeText(mContext, "人像采样成功！", Toast.LENGTH_SHORT).show();
                // 上传人像和身份认证信息到服务器
                showLoadingDialog();
                uploadFaceData();
            } else {
                Toast.makeText(mContext, "人像采样失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "人像采集失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Each call builds a new dialog and replaces the reference held in loadingDialog; the
        // rotating animation is started on the image before the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.loading_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_layout, null);
        ImageView loadingIv = view.findViewById(R.id.dialog_loading_iv);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        loadingIv.startAnimation(animation);
        builder.setView(view);

        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 上传人像和用户身份认证信息到服务器
     */
    private void uploadFaceData() {
        // Posts a form-encoded request asynchronously. OkHttp runs both callbacks off the UI
        // thread, so each one switches to runOnUiThread before touching the dialog or showing a
        // toast.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //设置表单参数
        FormBody formBody = new FormBody.Builder()
                .add("reqType", "NW_CARD_RZ_0X42") // 请求类型
                .add("readCardControlsVersion", readCardControlsVersion) // 读身份证插件版本
                .add("pictureControlsVersion", pictureControlsVersion) // 人像采集插件版本
                .add("name", userName) // 姓名
                .add("idNum", idCard) // 身份证号
                .add("pictrue", faceImageBase64) // 人像照片base64
                .build();
        final Request request = new Request.Builder()
                .url("http://auth.example:8888/")
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                FaceAuthActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(FaceAuthActivity.this, "认证请求失败，请检测网络状况！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                //返回参数
                final String responseBody = response.body().string();
                // The body is read to a string on the callback thread first, because reading it is
                // blocking I/O that must stay off the UI thread, and the body can be consumed only
                // once.
                FaceAuthActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            // 返回的json
                            if (!TextUtils.isEmpty(responseBody)) {
                                FaceAuthBean faceAuthBean = gson.fromJson(responseBody, FaceAuthBean.class);
                                if (faceAuthBean != null) {
                                    // getData() is dereferenced without a check, so a missing data
                                    // object throws a NullPointerException that the catch below
                                    // turns into the generic error toast.
                                    authData = faceAuthBean.getData().getData(); // 认证数据
                                    // Mapping: state 0 gives requestType 1, state 1 or 2 gives 0,
                                    // and any other state, such as 3 or 9, gives 2. Every parsed
                                    // response, pass or fail, goes on to submitAuthResult with the
                                    // dialog still showing.
                                    if (faceAuthBean.getState() == 0) {
                                        // 认证成功
                                        authState = 0;
                                        requestType = 1;
                                        // 上传用户信息到服务器
                                        submitAuthResult();
                                    } else {
                                        // 认证失败
                                        authState = faceAuthBean.getState();
                                        if (authState == 1 || authState == 2) {
                                            requestType = 0;
                                        } else {
                                            // 其他
                                            requestType = 2;
                                        }
                                        // 上传用户信息到服务器
                                        submitAuthResult();
                                    }
                                } else {
                                    loadingDialog.dismiss();
                                    Toast.makeText(FaceAuthActivity.this, "身份认证出错", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(FaceAuthActivity.this, "身份认证出错", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Catches Gson syntax errors as well as null dereferences while
                            // reading the parsed response.
                            loadingDialog.dismiss();
                            Toast.makeText(FaceAuthActivity.this, "身份认证出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传认证结果到服务器
     */
    private void submitAuthResult() {
        // Sends requestType, authData, the identity fields, the photo and a JSON string of app and
        // device details through LockApi. Only a 200 reply whose body parses with state 0 reaches
        // the authState branches below.
        LockApi lockApi = ApiClient.createService(LockApi.class);
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("my_version", String.valueOf(AppHelper.getVersionName(AppAplication.getAppContext())));
        map.put("app_type", "Android");
        map.put("phone_model", String.valueOf(DeviceInfo.getDeviceModel()));
        map.put("phone_version",String.valueOf(DeviceInfo.getOsVersion()));
        map.put("phone_brand", String.valueOf(DeviceInfo.getDeviceBrand()));
        // versionInfo is a JSON object string such as {"app_type":"Android",...}, and HashMap
        // gives its keys no fixed order.
        String versionInfo = gson.toJson(map);
        lockApi.upAuthResult(requestType, authData, userName, idCard, faceImageBase64, tel, versionInfo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {

                        // string() can throw an IOException, which the catch at the end turns into
                        // the upload error toast.
                        final String str = response.body().string();
                        FaceAuthActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (TextUtils.isEmpty(str)) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(mContext, "上传数据有误", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Gson gson = new Gson();

                                AuthErrorSendBean bean = gson.fromJson(str, AuthErrorSendBean.class);

                                if (bean == null) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(mContext, "上传数据出错", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // A non-zero state from the lock backend stops here and shows its
                                // message, so the user is sent on only after the backend accepts
                                // the result.
                                if (bean.getState() != 0) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(mContext, "错误:" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                loadingDialog.dismiss();

                                // Branches on the verification state, not on requestType. States
                                // other than 0, 1, 2, 3 and 9 get only the dismissal above and
                                // leave the user on this screen.
                                switch (authState) {
                                    case 0: // 认证成功
                                        loadingDialog.dismiss();
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                        // Formatted as yyyy-MM-dd text: a four-digit year, then a
                                        // two-digit month and day.
                                        String str = formatter.format(System.currentTimeMillis());

                                        // On success the identity fields, date and has-auth flag
                                        // are saved to preferences with sp_authType 2; the failure
                                        // branches store 3 or 1 instead.
                                        SpUtils.putString(mContext, "sp_name", userName);
                                        SpUtils.putString(mContext, "sp_idCard", idCard);
                                        SpUtils.putString(mContext, "sp_tel", tel);
                                        SpUtils.putString(mContext, "sp_authDate", str);
                                        SpUtils.putBoolean(mContext, "sp_hasAuth", true);
                                        SpUtils.putInt(mContext, "sp_authType", 2);
                                        Intent successIntent = new Intent(mContext, FaceSuccessActivity.class);
                                        if (sourcePage.equals("SettingActivity")) {
                                            successIntent.putExtra("panduan", "SettingActivity");
                                            successIntent.putExtra("dbLockTable", lockTable);
                                            successIntent.putExtra("loginfhInfos", loginInfos);
                                        } else {
                                            successIntent.putExtra("panduan", "");
                                        }
                                        startActivity(successIntent);
                                        // finish removes this screen so that Back cannot return to
                                        // capture after success; the failure branches leave it on
                                        // the stack.
                                        finish();
                                        break;
                                    case 1:
                                        loadingDialog.dismiss();
                                        // States 1 and 3 store sp_authType 3 and state 2 stores 1.
                                        // Each opens FaceFailActivity with its own flag text and
                                        // the Bluetooth list, cast to Serializable for the extra.
                                        Intent badInfoIntent = new Intent(FaceAuthActivity.this, FaceFailActivity.class);
                                        badInfoIntent.putExtra("flag", "未知原因");
                                        badInfoIntent.putExtra("mBlesList", (Serializable) blesList);
                                        startActivity(badInfoIntent);
                                        // 认证失败
                                        SpUtils.putInt(mContext, "sp_authType", 3);
                                        break;
                                    case 2:
                                        loadingDialog.dismiss();
                                        Intent noIdIntent = new Intent(FaceAuthActivity.this, FaceFailActivity.class);
                                        noIdIntent.putExtra("mBlesList", (Serializable) blesList);
                                        noIdIntent.putExtra("flag", "姓名或身份证号有误");
                                        startActivity(noIdIntent);
                                        // 认证失败
                                        SpUtils.putInt(mContext, "sp_authType", 1);
                                        break;
                                    case 3:
                                        loadingDialog.dismiss();
                                        Intent nameErrorIntent = new Intent(FaceAuthActivity.this, FaceFailActivity.class);
                                        nameErrorIntent.putExtra("flag", "未查询到该身份信息");
                                        nameErrorIntent.putExtra("mBlesList", (Serializable) blesList);
                                        startActivity(nameErrorIntent);
                                        // 认证失败
                                        SpUtils.putInt(mContext, "sp_authType", 3);
                                        break;
                                    case 9:
                                        loadingDialog.dismiss();
                                        // State 9 asks the user to choose between review and
                                        // recapture instead of opening a result screen directly.
                                        showReverifyPopup();
                                        // 认证失败
                                        SpUtils.putInt(mContext, "sp_authType", 3);
                                        break;
                                }
                            }
                        });
                    } else {
                        // Any code other than 200 triggers AppHelper.autoLogin and a log entry,
                        // with no toast.
                        loadingDialog.dismiss();
                        AppHelper.autoLogin(FaceAuthActivity.this);
                        LogFacade.error("FaceAuthLog", "FACEAUTHACTIVITY=" + response.code());
                    }
                } catch (IOException e) {
                    FaceAuthActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Toast.makeText(mContext, "上传数据异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Transport failures reach here; the dialog is closed on the UI thread before the
                // toast.
                FaceAuthActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(mContext, "上传数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 显示重新认证选择弹窗
     */
    private void showReverifyPopup() {
        // 加载Popupwindow样式
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_custom_renzheng_result_key, null, false);
        // The popup offers two choices. One opens FaceFailActivity with the same flag as state 3;
        // the other restarts capture under code 10, so a new photo runs the whole upload sequence
        // again.
        TextView gongAnShenHe = contentView.findViewById(R.id.tv_gongan_shenhe);
        TextView chongZhiRenZheng = contentView.findViewById(R.id.tv_reset_renzheng);

        // 设置Popupwindow样式
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DensityUtils.dp2px(this, 267.0F), DensityUtils.dp2px(this, 316.0F), true);
        // The size is 267 by 316 dp converted to pixels, and the true argument makes the popup
        // focusable. Resize mode lets the soft keyboard shrink the window instead of covering it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //点击外部不消失
        popupWindow.setOutsideTouchable(false);
        //设置可以点击popupWindow
        popupWindow.setTouchable(true);

        // Dismissal undoes the dimming applied after showAtLocation, restoring alpha 1 and
        // clearing FLAG_DIM_BEHIND; without this the activity would stay dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f; // 设置透明度
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
            }
        });

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_yan_zheng_ma, null, false);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        // Dims the activity window to 0.3 alpha while the popup is shown.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);

        // 提交公安核实
        gongAnShenHe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceAuthActivity.this, FaceFailActivity.class);
                intent.putExtra("flag", "未查询到该身份信息");
                intent.putExtra("mBlesList", (Serializable) blesList);
                startActivity(intent);
                // Dismissing after starting the next screen fires the listener that restores the
                // window.
                popupWindow.dismiss();
            }
        });
        // 返回重新人像采集
        chongZhiRenZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reIntent = new Intent(mContext, SilentLivenessActivity.class);
                startActivityForResult(reIntent, 10);
                popupWindow.dismiss();
            }
        });
    }

}
