/*
 * Implements AndPermission's Rationale: before a previously denied permission is asked for again,
 * a dialog lists the needed permissions, and the user's choice either resumes or cancels the
 * pending request through the RequestExecutor.
 */
package uidt.net.lock.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限被拒绝过一次后再申请时，先说明需要的权限，用户同意后继续申请
 */
public final class PermissionRationaleHandler implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Permission.transformText supplies the text for each requested permission, joined one per
        // line under the heading.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "应用需要以下权限才能正常使用：\n" + TextUtils.join("\n", permissionNames);

        // setCancelable(false) blocks back-press and outside taps, so the dialog closes only
        // through a button and the executor always gets execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("友好提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the pending permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the pending request as not granted.
                        executor.cancel();
                    }
                })
                .show();
    }
}
