/*
 * Static helpers shared by the screens: re-login when a session lapses, Bluetooth scan lookup and
 * lock-id-to-MAC conversion, package version info, keyboard hiding, a location check, app
 * settings, tab spacing, alert dialogs and bitmap scaling. autoLogin reads the saved account from
 * SharedPrefsUtils, calls LockApi.loginApp asynchronously through Retrofit, and on a refused or
 * unreadable reply falls through to toLogin. The class keeps no state of its own beyond the log
 * tag.
 */
package uidt.net.lock.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.LoginDataBean;
import uidt.net.lock.ui.LoginActivity;

/**
 * 应用通用帮助方法：自动登录、版本信息、键盘、提示框、图片处理等
 */
public class AppHelper {

    private static final String TAG = "AppHelper";

    /**
     * 自动登录（服务器返回999，会话失效时调用）
     * Logs in again with the saved account so the cookie jar holds a fresh session. Without saved
     * credentials, or when the server refuses them, the login screen is opened instead.
     */
    public static void autoLogin(final Activity activity) {
        // A missing key yields the empty default, so never-saved credentials and blank ones both
        // go straight to toLogin.
        String account = SharedPrefsUtils.getString(AppAplication.getAppContext(), "login_phone", "");
        String password = SharedPrefsUtils.getString(AppAplication.getAppContext(), "login_pwd", "");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toLogin(activity);
            return;
        }
        // The password travels as PasswordEncoder's MD5 hex; enqueue returns at once and the
        // result arrives later in one of the callbacks, on the main thread with Retrofit on
        // Android, which lets toLogin show a Toast.
        ApiClient.createService(LockApi.class).loginApp(account, PasswordEncoder.encode(password.getBytes()), 1)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LoginDataBean bean = null;
                        // A non-2xx response leaves bean null, which takes the toLogin branch
                        // below.
                        if (response.isSuccessful()) {
                            try {
                                // body().string() consumes the body, so it can be read only once;
                                // an IOException or malformed JSON leaves bean null and also leads
                                // to toLogin.
                                bean = new Gson().fromJson(response.body().string(), LoginDataBean.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only state 0 counts as a renewed session; any other state sends the user
                        // to the login screen.
                        if (bean != null && bean.getState() == 0) {
                            Log.e(TAG, "autoLogin: session renewed");
                        } else {
                            toLogin(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure only logs, so the user stays on the current screen and
                        // no login screen opens.
                        Log.e(TAG, "autoLogin failure: " + t.getMessage());
                    }
                });
    }

    /**
     * 登录失效，回到登录界面
     */
    private static void toLogin(Activity activity) {
        // With no activity the application context is used instead, which changes how the Intent
        // must be started below.
        Context context = activity != null ? activity : AppAplication.getAppContext();
        Toast.makeText(context, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Runs after startActivity, so the login screen has been requested before
        // AppManager.finishAllActivity is called.
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * 在扫描结果中查找锁，返回 {是否在线, 信号强度}；没找到时为 {0, 50}
     */
    public static int[] findDeviceRssi(List<BleBean> bleList, String lockId) {
        int[] result = {0, 50};
        // The first matching name wins because of the break; an empty list or no match returns the
        // initial {0, 50} unchanged.
        for (BleBean bleBean : bleList) {
            if (bleBean.getBleName().equals(lockId)) {
                result[0] = 1;
                result[1] = bleBean.getQiangDu();
                break;
            }
        }
        return result;
    }

    /**
     * 锁ID转mac地址：去掉前7位（AILOCK_），其余按字节倒序，大写，冒号分隔
     * e.g. "AILOCK_a1b2c3d4e5f6" gives "F6:E5:D4:C3:B2:A1".
     */
    public static String formatMacAddress(String lockId) {
        StringBuilder mac = new StringBuilder();
        // lockId must have at least 7 characters or substring throws; an odd-length tail drops its
        // last character, so "AILOCK_abc" gives "AB".
        String tail = lockId.substring(7);
        for (int i = tail.length() / 2 - 1; i >= 0; i--) {
            mac.append(tail.substring(i * 2, i * 2 + 2).toUpperCase());
            // A colon goes between pairs but not after the last one, which is written when i
            // reaches 0.
            if (i != 0) {
                mac.append(":");
            }
        }
        return mac.toString();
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // NameNotFoundException is checked, so it is caught here, and null tells both getters
        // above to return 0 or "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    /**
     * 对话框关闭时收起软键盘
     */
    public static void toggleKeyboardOnDismiss(final Activity activity, Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The activity's decor view supplies the window token, so no view from the
                // dismissed dialog is needed; setOnDismissListener replaces any dismiss listener
                // already set on the dialog.
                hideKeyboard(activity, activity.getWindow().getDecorView());
            }
        });
    }

    /**
     * 定位服务是否打开（蓝牙扫描需要）
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as enabled; a null LocationManager gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 打开本应用的系统设置界面
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme Uri picks this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 设置TabLayout每个标签左右的间距（dp）
     */
    public static void setTabStripMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        // Assumes the TabLayout's first child is a LinearLayout holding one view per tab; anything
        // else makes this cast throw ClassCastException.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        int left = DensityUtils.dp2px(tabLayout.getContext(), leftDip);
        int right = DensityUtils.dp2px(tabLayout.getContext(), rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Padding is cleared so only the margins set here space the tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the new
            // params also discard any earlier margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 单按钮提示框
     */
    public static void showTipDialog(Activity activity, String msg) {
        // init runs before every alert with the application context, so callers need no setup.
        DialogUIUtils.init(AppAplication.getAppContext());
        // Both listener methods are empty, so the single 确定 button only closes the dialog.
        DialogUIUtils.showAlert(activity, "友情提示", msg, "", "", "确定", "", true, true, true, new DialogUIListener() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }
        }).show();
    }

    /**
     * showTip, showHint, showMessage and showWarningDialog all forward to showTipDialog unchanged.
     */
    public static void showTip(Activity activity, String msg) {
        showTipDialog(activity, msg);
    }

    public static void showHint(Activity activity, String msg) {
        showTipDialog(activity, msg);
    }

    public static void showMessage(Activity activity, String msg) {
        showTipDialog(activity, msg);
    }

    public static void showWarningDialog(Activity activity, String msg) {
        showTipDialog(activity, msg);
    }

    /**
     * 确定/取消提示框，结果交给listener
     */
    public static void showWarningDialogWithCallback(Activity activity, String msg, DialogUIListener listener) {
        DialogUIUtils.init(AppAplication.getAppContext());
        // Unlike showTipDialog, a cancel button is shown and the caller's listener gets the 确定 or
        // 取消 choice.
        DialogUIUtils.showAlert(activity, "友情提示", msg, "", "", "确定", "取消", true, true, true, listener).show();
    }

    /**
     * 缩小图片，长边不超过1080像素
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int maxSide = 1080;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Small images come back as the same Bitmap instance, not a copy.
        if (Math.max(width, height) <= maxSide) {
            return bitmap;
        }
        // The float cast avoids integer division, which would give 0; a 4000x3000 image gets scale
        // 0.27 and becomes 1080x810.
        float scale = (float) maxSide / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * 图片转JPEG字节
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        // Delegates to PhotoUtils, which writes JPEG at quality 80.
        return PhotoUtils.compressBitmapToBytes(bitmap);
    }
}
