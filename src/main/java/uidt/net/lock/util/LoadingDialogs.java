/*
 * Builds loading dialogs from the loading_dialog layout, with the loading animation running on its
 * image. The large dialog also shows a message and measures 200 by 150 dp; the small one keeps the
 * layout's own text and measures 100 by 80 dp. Each call builds a new Dialog and returns it
 * unshown, so the caller must show and dismiss it.
 */
package uidt.net.lock.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uidt.net.lock.R;

public class LoadingDialogs {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView)v.findViewById(R.id.img);
        TextView tipTextView = (TextView)v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);
        // A null msg leaves the text empty, since TextView treats null as empty text.
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCanceledOnTouchOutside(false);// 可以用“返回键”取消
        // The dp sizes are converted to pixels for the current screen density before they become
        // the content size.
        int width=DensityUtils.dpToPx(context,200);
        int height=DensityUtils.dpToPx(context,150);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(width, height));// 设置布局
        return loadingDialog;

    }

    /**
     * Same as createLoadingDialog, but without a message and at the smaller size.
     */
    public static Dialog createSmallLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView)v.findViewById(R.id.img);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCanceledOnTouchOutside(false);// 可以用“返回键”取消
        int width=DensityUtils.dpToPx(context,100);
        int height=DensityUtils.dpToPx(context,80);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(width, height));// 设置布局
        return loadingDialog;

    }
}
