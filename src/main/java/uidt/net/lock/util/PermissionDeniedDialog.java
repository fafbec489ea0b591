/*
 * Shows a dialog telling the user that permissions keep being refused. One button opens the app's
 * permission settings through AndPermission, and the other cancels. The names of the denied
 * permissions are made readable and placed one per line in the message.
 */
package uidt.net.lock.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import uidt.net.lock.R;

public final class PermissionDeniedDialog {

    /**
     * The context.
     */
    private final Context context;

    /**
     * Create a new default dialog instance.
     *
     * @param context context.
     */
    public PermissionDeniedDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示权限失败一直被拒绝的时候弹出提示框
     */
    @SuppressLint("StringFormatInvalid")
    public void showPermissionDenied(List<String> permissions) {
        // transformText maps permission strings to readable names; joined with line breaks, they
        // fill the format argument of message_permission_always_failed.
        List<String> permissionNames = com.yanzhenjie.permission.Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));
        // Fetched before the dialog is built and kept final so both button listeners can reach it.
        final com.yanzhenjie.permission.SettingService setting = AndPermission.permissionSetting(context);

        // Back key and outside taps do not dismiss; each button leads to setting.execute() or
        // setting.cancel().
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("友好提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("YJX","onClick:shezhi");
                        setting.execute();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("YJX","onClick:juejueleeeeee");
                    setting.cancel();
                    }
                })
                .show();
    }

}
