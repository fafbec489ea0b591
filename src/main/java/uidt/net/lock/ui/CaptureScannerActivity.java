/*
 * Scans a QR code with the back camera and turns it into a lock query. A read counts only when its
 * corner points lie inside the cover view's viewfinder. Text starting with AILOCK_ is used as it
 * is; other text is decoded and decrypted into a lock name or a longer key record, and scanType is
 * set to 2 or 3. The first 19 characters are sent to the lock query service. The reply, together
 * with the scanType and scanResult saved for that query, picks the next screen or a presenter
 * key-receive call, whose answer comes back in loadReceiveKey.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qingmei2.library.view.QRCodeScannerView;
import com.qingmei2.library.view.QRCoverView;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.bean.ResultBean;
import uidt.net.lock.ui.mvp.contract.CaptureContract;
import uidt.net.lock.ui.mvp.model.CaptureModel;
import uidt.net.lock.ui.mvp.presenter.CapturePresenter;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.util.UpdateDialogUtils;

/**
 * 扫描二维码
 */
public class CaptureScannerActivity extends RxBaseActivity<CapturePresenter, CaptureModel> implements CaptureContract.View {
    @BindView(R.id.scanner)
    QRCodeScannerView scannerView;
    @BindView(R.id.cover)
    QRCoverView coverView;
    /**
     * Login phone number read from shared preferences; receiveKey sends it along with the key
     * record.
     */
    private String phone;
    private Dialog loadingDialog;
    /**
     * BLE device list taken from the caller's intent and passed on to FdRegistActivity in the type
     * 2 route.
     */
    private List<BleBean> bleList;
    private String flag;
    private final int defaultType = 0;      // 默认类型
    /**
     * Starts as the stored login type, or defaultType 0 if none is stored. A decoded scan
     * overwrites it with 2 or 3, and requestLockInfo copies it when the query is sent.
     */
    private int scanType = 0;      // 标记扫描到的内容类型
    /**
     * A valid scan sends a query only while this is not 1. The first query raises it to 1 and
     * onResume sets it back to 0, so later reads are ignored until the screen resumes.
     */
    private int scanAttempts = 0;   // 扫描记录，只响应第一次有效扫描
    /**
     * Keeps its value across scans, because only the AILOCK_ path and a successful decrypt assign
     * it.
     */
    private String scanResult = "";   // 扫描结果
    @Override
    public int getLayoutId() {
        return R.layout.activity_capture_scanner;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The isRegistered checks here and in onDestroy keep EventBus registration paired, so
        // killActivity receives ResultBean events while the screen is alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        phone = SpUtils.getString(AppAplication.getAppContext(), "login_phone", "");
        scanType = SpUtils.getInt(AppAplication.getAppContext(), AppConfig.loginTypeKey, defaultType);
        flag = getIntent().getStringExtra("flag");
        // Unchecked cast; this is null when the caller sent no mBlesList extra.
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");

        scannerView.setAutofocusInterval(100L);
        scannerView.setOnQRCodeReadListener(new QRCodeScannerView.OnQRCodeReadListener() {
            @Override
            public void onQRCodeRead(String text, PointF[] points) {
                handleScanResult(text, points);
            }
        });
        // Returns false while the permission request is pending. onRequestPermissionsResult later
        // calls onCameraPermissionGranted for the same request code 0.
        scannerView.setOnCheckCameraPermissionListener(new QRCodeScannerView.OnCheckCameraPermissionListener() {
            @Override
            public boolean onCheckCameraPermission() {
                if (ContextCompat.checkSelfPermission(CaptureScannerActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CaptureScannerActivity.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                    return false;
                }
                return true;
            }
        });
        scannerView.setBackCamera();
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back_capture);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setTitle() {
    }

    /**
     * CAMERA权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single granted CAMERA result for request code 0 resumes the scanner. A denial
        // does nothing more here.
        if (requestCode == 0 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scannerView.onCameraPermissionGranted();
        }
    }

    /**
     * A read with any point outside the viewfinder rectangle is dropped without a message, while
     * an empty point array passes. An exception anywhere in the outer try dismisses the loading
     * dialog, closes the screen and shows a data error toast. Examples are text shorter than 7
     * characters or a scanResult shorter than 19.
     */
    private void handleScanResult(String result, PointF[] points) {
        RectF rect = coverView.getViewFinderRect();
        boolean pointIsInRect = true;

        for (PointF point : points) {
            if (!rect.contains(point.x, point.y)) {
                pointIsInRect = false;
                break;
            }
        }

        if (pointIsInRect) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Text beginning with AILOCK_ is taken directly as the lock name, type 2.
                    if (("AILOCK_").equals(result.substring(0, 7))) {
                        scanType = 2;
                        scanResult = result;
                    } else {
                        // A decode failure shows a warning toast and returns, leaving the scanner
                        // open for another read.
                        int datalen = 0;
                        try {
                            byte[] databuff = ByteCodec.decode(result);
                            datalen = databuff.length + 15;
                        } catch (Exception e) {
                            Toast.makeText(mContext, "扫描内容非“安门宝”提供，请您谨慎使用！", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            return;
                        }
                        // The buffer is the decoded length rounded up to a multiple of 16. For
                        // example, 20 bytes gives 35 and then 32, and 32 bytes gives 47 and then
                        // 32.
                        byte[] contentbuff = new byte[datalen / 16 * 16];
                        // CryptInit.init runs before each decryption. Only a 0 return from
                        // DecryptData is used; any other return leaves scanType and scanResult as
                        // they were.
                        CryptInit.init();
                        if (CryptTools.DecryptData(ByteCodec.decode(result), contentbuff) == 0) {
                            // Built with the platform default charset. Zero padding bytes stay in
                            // the string, so length() counts them.
                            String contentKey = new String(contentbuff);
                            // Exactly 12 characters (before the zero padding) become a
                            // 19-character AILOCK_ lock name (type 2). Longer text keeps 71
                            // characters if it is at least 80 long with its padding, else 51 (type
                            // 3). Lengths 13 to 50 make substring throw. Text shorter than 12 is
                            // dropped.
                            if (contentKey.length() >= 12) {
                                if (contentKey.replace("\0", "").length() > 12) {
                                    if (contentKey.length() >= 80) {
                                        scanResult = contentKey.substring(0, 71);
                                    } else {
                                        scanResult = contentKey.substring(0, 51);
                                    }
                                    scanType = 3;
                                } else {
                                    scanResult = "AILOCK_" + contentKey.substring(0, 12);
                                    scanType = 2;
                                }
                            }
                        }

                    }
                    // Only a result starting with AILOCK_ reaches the query, so a decrypted long
                    // record must begin with AILOCK_ as well.
                    if (("AILOCK_").equals(scanResult.substring(0, 7))) {
                        // 首次有效扫码响应
                        if (scanAttempts != 1) {
                            scanAttempts = scanAttempts + 1;
                            // The dialog is closed by the response handlers, by the catch below or
                            // by onBackPressed.
                            loadingDialog = LoadingDialogs.createSmallLoadingDialog(this);
                            loadingDialog.show();
                            // Both branches send the first 19 characters, which is AILOCK_ plus
                            // 12. A shorter result throws here and goes to the catch.
                            if (scanResult.length() > 19) {
                                requestLockInfo(scanResult.substring(0, 19));
                            } else {
                                requestLockInfo(scanResult.substring(0, 19));
                            }
                        }
                    }
                } catch (Exception e) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    finish();
                    Toast.makeText(mContext, "二维码数据有误", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "未扫描出二维码数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queries the lock by its 19-character name. On state 0 it routes by the scanType and
     * scanResult length of this query; any other state shows the server message. A network failure closes the
     * screen.
     */
    private void requestLockInfo(final String result) {
        //查询锁具
        LockApi service = ApiClient.createService(LockApi.class);

        retrofit2.Call<ResponseBody> call = service.queryLock(result);
        // Copies are taken at send time, so a scan that changes the fields before the reply
        // arrives does not change the routing.
        final int queryType = scanType;
        final String queryResult = scanResult;
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            /**
             * 收到响应时回调
             */
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                // An unsuccessful HTTP status or an empty body is handled like a transport
                // failure, which closes the screen.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Gson gson = new Gson();
                NetLockInfos netLockInfos = new NetLockInfos();
                // On a read or JSON failure the dialog is dismissed, and the empty NetLockInfos
                // built above is the one checked below.
                try {
                    String str = response.body().string();
                    Log.e("===Kestrel===", "requestLockInfo   str:" + str);
                    netLockInfos = gson.fromJson(str, NetLockInfos.class);
                } catch (IOException | JsonParseException e) {
                    loadingDialog.dismiss();
                }
                Log.e("===Kestrel===", "type:" + scanType);
                if (netLockInfos.getState() == 0) {
                    loadingDialog.dismiss();
                    // 内容标识：2-AILOCK开头，3-解密后的长内容
                    if (queryType == 2) {

                        Intent intent = new Intent(CaptureScannerActivity.this, FdRegistActivity.class);
                        intent.putExtra("mBlesList", (Serializable) bleList);
                        intent.putExtra("lockName", result);
                        intent.putExtra("netLockInfos", netLockInfos);
                        startActivity(intent);
                        finish();
                    } else if (queryType == 1 && result.length() <= 19) {
                        Intent intent = new Intent(CaptureScannerActivity.this, HouseInfoActivity.class);
                        intent.putExtra("lockName", result);
                        intent.putExtra("netLockInfos", netLockInfos);
                        startActivity(intent);
                        finish();
                    } else if (queryResult.length() == 51) {
                        Intent intent = new Intent(CaptureScannerActivity.this, AddLockActivity.class);
                        intent.putExtra("lockName", queryResult);
                        intent.putExtra("netHouseInfos", (Serializable) netLockInfos.getData().get(0));
                        startActivity(intent);
                        finish();
                    } else {

                        mPresenter.receiveKey(queryResult.substring(0, 19),
                                phone,
                                queryResult.substring(20, 31),
                                queryResult.substring(32, 51),
                                queryResult.substring(52, 71),
                                1, 0, queryResult);
                    }
                } else {
                    // A nonzero state leaves the screen open, but scanAttempts stays 1, so further
                    // scans are ignored until onResume.
                    loadingDialog.dismiss();
                    Toast.makeText(CaptureScannerActivity.this, netLockInfos.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 请求失败时回调
             */
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
                // Closes the screen after any transport failure, and also after an unsuccessful
                // reply routed here from onResponse.
                loadingDialog.dismiss();
                Toast.makeText(AppAplication.getAppContext(), "网络请求错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground allows one new query.
        scanAttempts = 0;
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped whenever the screen leaves the foreground, and onResume starts it
        // again.
        scannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancelled and dismissed whether or not it is showing. It is null only if
        // no query was ever sent.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
        finish();
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void killActivity(ResultBean resultBean) {
        if (resultBean != null) {
            if (!TextUtils.isEmpty(resultBean.getFlagCode()) && resultBean.getFlagCode().equals("KeyGlActivity")) {
                finish();
            }
        }
    }

    /**
     * 接收钥匙装态
     */
    @Override
    public void loadReceiveKey(AllCommonBean allCommonBean) {
        // State 0 shows a centered dialog whose button closes both the dialog and this screen.
        // Other states show the server message and keep the screen open.
        if (allCommonBean.getState() == 0) {
            final Dialog dialog = new Dialog(CaptureScannerActivity.this, R.style.Theme_Transparent);
            View view2 = UpdateDialogUtils.showCenterDialog(CaptureScannerActivity.this, R.layout.dialog_wenxin_tishi, dialog);
            TextView tv_haode = (TextView) view2.findViewById(R.id.tv_haode);

            TextView tv_msg = (TextView) view2.findViewById(R.id.tv_msg);
            tv_msg.setText(String.valueOf("请返回主界面刷新"));

            tv_haode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            Toast.makeText(mContext, allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
