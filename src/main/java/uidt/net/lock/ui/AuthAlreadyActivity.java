/*
 * Shows the identity saved after an earlier check, with parts of it masked, and offers to run the
 * check again. initViews reads the name, ID, date, auth type and login phone from SpUtils
 * preferences. It masks the name and ID, formats the date and loads an avatar image from external
 * storage. If any of the three saved values is empty, the reset button is shown. The reset handler
 * opens AuthActivity in its non-settings mode.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.util.SpUtils;

/**
 * 已经实名认证界面
 */

public class AuthAlreadyActivity extends RxBaseActivity  {


    @BindView(R.id.authAlreadyActivity_name_tv)
    TextView mAuthAlreadyActivityNameTv;
    @BindView(R.id.authAlreadyActivity_date_tv)
    TextView mAuthAlreadyActivityDateTv;
    @BindView(R.id.authAlreadyActivity_tip_tv)
    TextView mAuthAlreadyActivityTipTv;
    @BindView(R.id.iv_weiheshi)
    ImageView ivWeiHeShi;
    @BindView(R.id.authAlreadyActivity_idCard_tv)
    TextView mAuthAlreadyActivityIdCardTv;
    @BindView(R.id.authAlreadyActivity_image_iv)
    CircleImageView mAuthAlreadyActivityImageIv;
    @BindView(R.id.btn_activity_reset_renzheng)
    Button btnActivityResetRenZheng;
    private String userName = "";
    private String idCard = "";
    private String authDate = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_already;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Only an "sp_authType" value of 3 shows the extra image and the re-authenticate tip. Any
        // other value, including the default 0, hides the image and shows the longer guidance
        // text.
        if (SpUtils.get(mContext, "sp_authType", 0) == 3) {
            ivWeiHeShi.setVisibility(View.VISIBLE);
            mAuthAlreadyActivityTipTv.setText(String.valueOf("您可点击下方【重新认证】再次进行身份认证"));
        } else {
            ivWeiHeShi.setVisibility(View.GONE);
            mAuthAlreadyActivityTipTv.setText("为加强您的个人身份信息安全保障，建议您使用“二代居民身份证网上凭证”进行网络身份认证；如您未拥有“二代居民身份证网上凭证”，可前往相应受理点进行办理。");

        }
        //已认证过，读取存储的姓名、身份证和认证日期
        userName = SpUtils.get(mContext, "sp_name", "");
        idCard = SpUtils.get(mContext, "sp_idCard", "");
        authDate = SpUtils.get(mContext, "sp_authDate", "");

        if (!TextUtils.isEmpty(userName)) {
            // Replaces only the first character with "*" and keeps the rest; for example, "Abc" is
            // shown as "*bc".
            String firts = userName.substring(0, 1);
            String name = firts.replaceAll(".", "*");
            mAuthAlreadyActivityNameTv.setText(name + userName.substring(1));
        } else {
            // Empty name, ID and date each reveal the reset button independently; none of them
            // hides it again.
            btnActivityResetRenZheng.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(idCard)) {
            // Keeps the first two and last two characters and masks the middle. For example,
            // "12345678" keeps "12" and "78", and its middle "3456" becomes "****", giving
            // "12****78".
            String idTag = idCard.substring(0, 2);
            String idTag2 = idCard.substring(idCard.length() - 2, idCard.length());
            String xString = idCard.substring(2, idCard.length() - 2);
            String problemxString = xString.replaceAll("[x00-xff]|\\w", "*");
            mAuthAlreadyActivityIdCardTv.setText(idTag + problemxString + idTag2);
        } else {
            btnActivityResetRenZheng.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(authDate)) {
            // Expects a year-month-day value joined by "-". The three parts fill the year, month
            // and day slots of the label in that order.
            String[] split = authDate.split("-");
            mAuthAlreadyActivityDateTv.setText("身份认证时间:" + split[0] + "年" + split[1] + "月" + split[2] + "日");
        } else {
            btnActivityResetRenZheng.setVisibility(View.VISIBLE);
        }

        //获取此用户SD卡中储存的图像
        String telephone = SpUtils.get(mContext, "login_phone", "");
        // The image path is built from the saved login phone. BitmapFactory.decodeFile returns
        // null when no file decodes, and setImageBitmap(null) leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/qmrz/" + telephone + ".jpg");
        mAuthAlreadyActivityImageIv.setImageBitmap(bitmap);
    }

    @Override
    public void initPresenter() {

    }

    @OnClick(R.id.btn_activity_reset_renzheng)
    public void onResetRezhengClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_reset_renzheng:
                //点击重新认证，跳转至AuthActivity
                String telephone = SpUtils.get(mContext, "login_phone", "");

                Intent intent = new Intent(mContext, AuthActivity.class);
                intent.putExtra("intent_tel", telephone);
                // Passes an empty list so AuthActivity receives a non-null BLE list. The marker
                // "hahaha" is any value other than "SettingActivity", so no lock or login extras
                // are expected.
                intent.putExtra("mBlesList", (Serializable) new ArrayList<BleBean>());
                intent.putExtra("panduan", "hahaha");//不是从设置界面跳转过来的,设置个非设置界面的标记
                startActivity(intent);
                // Finishing here means completing the new check does not return to this screen.
                finish();

                break;
        }
    }

    @Override
    public void setTitle() {

    }

    /**
     * Bound to the title back arrow; it simply closes the screen.
     */
    @OnClick(R.id.title_leftBack_tv)
    public void onViewClicked() {
        finish();
    }
}
