/*
 * Stand-in for the DialogUI library's DialogUIUtils (com.dou361.dialogui, not served by any
 * registry). Written from the app's callers: an alert with up to two buttons and optional input
 * fields, and a sheet of rows with a bottom button. Both are platform android.app.AlertDialogs, so
 * they show on a device and under Robolectric (ShadowAlertDialog.getLatestAlertDialog()).
 */
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogUIUtils {
    private static Context appContext;

    /** Remembers the application context; the callers call it before each dialog. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Builds an alert. A non-empty hint adds an input field showing it; with input fields, the
     * first button hands their text to onGetInput before onPositive. An empty secondTxt leaves the
     * second button out. isVertical is accepted as given: the platform dialog lays its buttons out
     * itself.
     */
    public static BuildBean showAlert(Context context, CharSequence title, CharSequence msg,
                                      CharSequence hint1, CharSequence hint2,
                                      CharSequence firstTxt, CharSequence secondTxt,
                                      boolean isVertical, boolean cancelable, boolean outsideTouchable,
                                      final DialogUIListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        final EditText input1 = TextUtils.isEmpty(hint1) ? null : newInput(context, hint1);
        final EditText input2 = TextUtils.isEmpty(hint2) ? null : newInput(context, hint2);
        if (input1 != null || input2 != null) {
            LinearLayout inputs = new LinearLayout(context);
            inputs.setOrientation(LinearLayout.VERTICAL);
            if (input1 != null) {
                inputs.addView(input1);
            }
            if (input2 != null) {
                inputs.addView(input2);
            }
            builder.setView(inputs);
        }
        builder.setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input1 != null || input2 != null) {
                    listener.onGetInput(input1 == null ? "" : input1.getText().toString(),
                            input2 == null ? "" : input2.getText().toString());
                }
                listener.onPositive();
            }
        });
        if (!TextUtils.isEmpty(secondTxt)) {
            builder.setNegativeButton(secondTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegative();
                }
            });
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /**
     * Builds a sheet listing the titles of items, placed at gravity, with bottomTxt as a button that
     * closes it. Picking a row closes the sheet and calls onItemClick with its title and position.
     */
    public static BuildBean showSheet(Context context, final List<TieBean> items, CharSequence bottomTxt,
                                      int gravity, boolean cancelable, boolean outsideTouchable,
                                      final DialogUIItemListener listener) {
        final CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(titles[which], which);
            }
        });
        if (!TextUtils.isEmpty(bottomTxt)) {
            builder.setNegativeButton(bottomTxt, null);
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.getWindow().setGravity(gravity);
        return new BuildBean(dialog);
    }

    private static EditText newInput(Context context, CharSequence hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine(true);
        return input;
    }
}
