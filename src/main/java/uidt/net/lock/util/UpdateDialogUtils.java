/*
 * Shows custom dialogs and downloads a new APK. The show methods inflate a layout into a Dialog
 * the caller supplies, centre its window at a chosen width with content height, show it and return
 * the inflated root so the caller can find views in it. downloadApk streams an HTTP response into
 * one fixed file on external storage, pushing the running byte count into a ProgressDialog, and
 * must run off the main thread because it blocks on the network.
 */
package uidt.net.lock.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自定义对话框的显示，以及新版本安装包的下载
 */
public class UpdateDialogUtils {

    /**
     * 居中显示对话框，宽度随内容。Returns the inflated root so callers can find its views.
     */
    public static View showCenterDialog(Activity activity, int layoutId, Dialog dialog) {
        return showDialog(activity, layoutId, dialog, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 居中显示对话框，宽度占满屏幕
     */
    public static View showWideDialog(Activity activity, int layoutId, Dialog dialog) {
        return showDialog(activity, layoutId, dialog, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same as showWideDialog: the dialog is shown as well, not only inflated.
     */
    public static View inflateDialogView(Activity activity, int layoutId, Dialog dialog) {
        return showWideDialog(activity, layoutId, dialog);
    }

    private static View showDialog(Activity activity, int layoutId, Dialog dialog, int width) {
        // Inflating with a null parent drops the layout root's own layout params; the window size
        // set below decides the size instead.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getWindow can return null; the dialog is then shown without the gravity and size being
        // applied.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return view;
    }

    /**
     * 已是最新版本的提示
     */
    public static void showLatestVersionDialog(Context context, String versionName) {
        // A null listener on the positive button means a tap only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("版本升级")
                .setMessage("当前已是最新版本\n当前版本为:" + versionName)
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

    /**
     * 下载新版本安装包（在子线程调用），进度显示在进度框中，返回下载的文件
     * Returns null when external storage is not mounted.
     */
    public static File downloadApk(String url, ProgressDialog pd) throws Exception {
        // Storage is checked before any connection opens, so an unmounted card costs no network
        // request.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        // getContentLength returns -1 when the server sends no length, and that value goes to
        // setMax as is.
        pd.setMax(conn.getContentLength());
        // A fixed name, so each download overwrites the file of the one before.
        File file = new File(Environment.getExternalStorageDirectory(), "lock_update.apk");
        InputStream is = conn.getInputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // read returns -1 at end of stream; total is the running count, e.g. reads of 1024
            // then 300 bytes set progress to 1324.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
        } finally {
            // fos is still null if opening the file threw; the input stream and connection are
            // closed either way and the exception goes on to the caller.
            if (fos != null) {
                fos.close();
            }
            is.close();
            conn.disconnect();
        }
        return file;
    }
}
