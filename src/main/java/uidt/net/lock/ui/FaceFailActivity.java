/*
 * Shows the result screen after a failed face or identity check. It picks the heading, result
 * text, picture, button label and which extra panels are visible from the failure reason in the
 * "flag" extra. initViews sets the views once, and onViewClicked later reads the button label
 * chosen there to decide whether to restart authentication or just close. The BLE list from
 * "mBlesList" is kept only to hand on to AuthActivity.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.util.SpUtils;

public class FaceFailActivity extends RxBaseActivity {


    @BindView(R.id.faceFailActivity_back_ll)
    LinearLayout mFaceFailActivityBackLl;
    @BindView(R.id.faceFailActivity_reAuth_btn)
    Button mFaceFailActivityReAuthBtn;
    @BindView(R.id.faceFailActivity_tip_tv)
    TextView tvFaceFailTip;

    @BindView(R.id.tv_duibuqi)
    TextView tvDuiBuQi;
    @BindView(R.id.tv_rezhengfail_result)
    TextView tvRenZhengFailResult;
    @BindView(R.id.ll_rzfail_qk)
    LinearLayout llRzFailQk;
    @BindView(R.id.iv_renzhengfail_pic)
    ImageView ivRenZhengFailPic;

    /**
     * Comes from the launching intent and is passed on unchanged when re-authenticating; it stays
     * null if the extra is absent.
     */
    private List<BleBean> bleList;
    private String failReason;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_fail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
        //获取人脸识别失败的原因
        failReason = getIntent().getStringExtra("flag");
        // Calling equals on the literal keeps a missing "flag" (null) from throwing, and null or
        // any unmatched text falls through to the final else.
        if ("人脸与身份证信息不匹配".equals(failReason)) {
            tvDuiBuQi.setText("对不起，身份认证不通过");
            tvRenZhengFailResult.setText(failReason);
            mFaceFailActivityReAuthBtn.setText("重新认证");
            ivRenZhengFailPic.setImageDrawable(getResources().getDrawable(R.drawable.face_fail));
            llRzFailQk.setVisibility(View.GONE);
            tvFaceFailTip.setVisibility(View.GONE);
        } else if ("姓名或身份证号有误".equals(failReason)) {
            tvDuiBuQi.setText("对不起，身份认证不通过");
            tvRenZhengFailResult.setText(failReason);
            mFaceFailActivityReAuthBtn.setText("重新认证");
            ivRenZhengFailPic.setImageDrawable(getResources().getDrawable(R.drawable.face_fail));
            llRzFailQk.setVisibility(View.GONE);
            tvFaceFailTip.setVisibility(View.GONE);
        } else if ("未查询到该身份信息".equals(failReason)) {
            tvDuiBuQi.setText("身份登记完成");
            tvRenZhengFailResult.setText("等待公安工作人员进行身份核实");
            mFaceFailActivityReAuthBtn.setText("关闭");
            ivRenZhengFailPic.setImageDrawable(getResources().getDrawable(R.mipmap.face_fail_1));
            llRzFailQk.setVisibility(View.VISIBLE);
            tvFaceFailTip.setVisibility(View.VISIBLE);
        } else {
            tvDuiBuQi.setText("身份认证服务暂不可用");
            tvRenZhengFailResult.setText("请稍后再试");
            mFaceFailActivityReAuthBtn.setText("关闭");
            ivRenZhengFailPic.setImageDrawable(getResources().getDrawable(R.mipmap.pic3));
            llRzFailQk.setVisibility(View.GONE);
            tvFaceFailTip.setVisibility(View.GONE);
        }

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }


    @OnClick({R.id.faceFailActivity_back_ll, R.id.faceFailActivity_reAuth_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.faceFailActivity_back_ll:
                finish();
                break;
            case R.id.faceFailActivity_reAuth_btn:
                // The label set in initViews works as the screen's mode. Only the two mismatch or
                // wrong-data reasons produce this text, so every other case just closes.
                if ("重新认证".equals(mFaceFailActivityReAuthBtn.getText().toString())) {
                    Intent intent = new Intent(mContext, AuthActivity.class);
                    // The stored login phone defaults to an empty string when none is saved.
                    intent.putExtra("intent_tel", SpUtils.getString(mContext, "login_phone", ""));
                    intent.putExtra("mBlesList", (Serializable) bleList);
                    intent.putExtra("panduan", "hahaha");
                    startActivity(intent);
                    // Finishing after starting AuthActivity removes this result screen from the
                    // back stack.
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }
}
