/*
 * Offers an app update: a confirm dialog starts a download on a background thread with a
 * horizontal progress dialog. The downloaded file is then checked against the installed app and
 * handed to the system installer. The file must carry the same package name and signatures as the
 * running app; otherwise a SecurityException sends it to the failure path. Any exception during
 * the download, the check or the install dismisses the progress dialog and shows a failure toast
 * on the main thread.
 */
package uidt.net.lock.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import uidt.net.lock.R;

public class UpdateUtils {

    public static void showUpdateDialog(final Context context, String msg, final String download_url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("版本升级")
                .setIcon(R.mipmap.open_lock_logo)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(download_url, context);
                    }
                })
                .setNegativeButton("取消", null)
        ;
        // The Cancel button has a null listener and only closes the dialog; only OK starts the
        // download.
        dialog.create().show();
    }

    private static void downloadApk(final String download_url, final Context context) {
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载更新");
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // UpdateDialogUtils.downloadApk is given the progress dialog to report into; a
                    // null file fails the check below.
                    File file = UpdateDialogUtils.downloadApk(download_url, mProgressDialog);
                    if (!isSignedAsInstalledApp(file, context)) {
                        throw new SecurityException();
                    }
                    installApk(file, context);
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    // Toast needs a Looper, so it is shown from the main thread's and this worker
                    // thread ends.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "下载新版本失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }

    //校验apk包名与签名是否与当前应用一致
    private static boolean isSignedAsInstalledApp(File file, Context context) {
        if (file == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Reads the package name and signatures from the file itself without installing it; null
        // means the file is not a readable package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive without signatures is rejected; otherwise Arrays.equals needs the same
            // signatures, in the same order, as the installed package.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the installed package counts as a mismatch.
            return false;
        }
    }

    //安装apk文件
    private static void installApk(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The package-archive MIME type makes the system route the file URI to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
