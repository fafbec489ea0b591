/*
 * Handles the first registration step: the user enters a phone number, requests an SMS code and
 * then submits the code for checking. Text watchers enable the next button only while both fields
 * hold text. A tap on the get-code link validates the phone, starts a 120-second ResendCodeTimer
 * that locks the link, and asks the presenter to send the SMS. Presenter results arrive in
 * loadSmsRegistResult and loadVertifyCodeInfos; a verified code opens ReSetPwdActivity with the
 * account, code and title extras it reads, and this screen finishes.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.util.PhoneValidator;
import uidt.net.lock.ui.mvp.contract.RegistContract;
import uidt.net.lock.ui.mvp.model.RegistModel;
import uidt.net.lock.ui.mvp.presenter.RegistPresenter;

/**
 * 注册：发验证码 验证验证码
 */
public class RegistOneActivity extends RxBaseActivity<RegistPresenter, RegistModel> implements RegistContract.View {

    @BindView(R.id.et_regist_phone)
    EditText etRegistPhone;
    @BindView(R.id.tv_hq_regist_yzm)
    TextView tvHqRegistYzm;
    @BindView(R.id.et_regist_yzm)
    EditText etRegistYzm;
    @BindView(R.id.btn_regist_next)
    Button btnRegistNext;

    /**
     * Null until the first valid code request; replaced on each request and cleared after a failed
     * send or on destroy.
     */
    private ResendCodeTimer resendTimer; //重发验证码计时器

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_one;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel); // 关联VM
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        addInputWatchers();
        // Next starts unclickable, and is clickable only while both fields hold text.
        btnRegistNext.setClickable(false);
    }

    /**
     * 注册输入框监听实现
     */
    private void addInputWatchers() {
        etRegistPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the button's clickability follows the fields, not just its background. The
                // other field is trimmed while this one is not, so spaces alone still count as
                // text.
                if ((!TextUtils.isEmpty(etRegistYzm.getText().toString().trim()))
                        && (!TextUtils.isEmpty(s.toString()))) {
                    btnRegistNext.setClickable(true);
                    btnRegistNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                } else {
                    btnRegistNext.setClickable(false);
                    btnRegistNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                }

            }
        });

        etRegistYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, with the fields swapped.
                if ((!TextUtils.isEmpty(etRegistPhone.getText().toString().trim()))
                        && (!TextUtils.isEmpty(s.toString()))) {
                    btnRegistNext.setClickable(true);
                    btnRegistNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                } else {
                    btnRegistNext.setClickable(false);
                    btnRegistNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                }
            }
        });
    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.tv_hq_regist_yzm, R.id.btn_regist_next, R.id.title_leftBack_tv})
    public void onRegistOneClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hq_regist_yzm:  // 获取验证码

                // 构造一个 120000ms 的倒计时器,每 1000 ms 定时回调一次
                if (PhoneValidator.isValid(etRegistPhone.getText().toString().trim())) {
                    // The countdown starts before the request is sent, so the link is locked at
                    // once; a failed send unlocks it again in loadSmsRegistResult. The second
                    // argument 0 is passed to sendSmsRegistInfos as it stands.
                    resendTimer = new ResendCodeTimer(120000, 1000); //重按发验证码
                    resendTimer.start();
                    mPresenter.sendSmsRegistInfos(etRegistPhone.getText().toString().trim(), 0);
                } else {
                    Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_phoneError), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_regist_next:  // 注册下一步
                // Phone and code get no local check here; the button is clickable only while both
                // fields hold text, and the presenter's answer arrives in loadVertifyCodeInfos.
                mPresenter.vertifyCodeInfos(etRegistPhone.getText().toString().trim(), etRegistYzm.getText().toString().trim());
                break;
            case R.id.title_leftBack_tv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the views of the destroyed activity.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void loadSmsRegistResult(AllCommonBean allCommonBean) {
        // State 0 means the code was sent, and the countdown keeps running.
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_verificationCodeSuccess), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
            // After a failed send the countdown is stopped, the link freed and the reference dropped.
            if (resendTimer != null) {
                resendTimer.cancel();
                // cancel alone does not run onFinish, so it is called directly to restore the
                // link.
                resendTimer.onFinish();
                resendTimer = null;
            }
        }
    }

    @Override
    public void loadVertifyCodeInfos(AllCommonBean allCommonBean) {
        if (allCommonBean.getState() == 0) {
            // The extra keys account, strInfo and yan_zheng_ma match the ones ReSetPwdActivity
            // reads in initViews. There, the strInfo title decides whether the password is
            // registered or applied as a change. Finishing here keeps back from returning to this
            // step.
            Intent startRegIntent = new Intent(this, ReSetPwdActivity.class);
            startRegIntent.putExtra("account", etRegistPhone.getText().toString().trim());
            startRegIntent.putExtra("strInfo", setLocalString(R.string.s_registOneActivity_setPassword));
            startRegIntent.putExtra("yan_zheng_ma", etRegistYzm.getText().toString().trim());
            startActivity(startRegIntent);
            finish();
        } else {
            Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Countdown that keeps the get-code link locked and shows the seconds left; declared as an
     * inner class so it can reach the activity's views.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division, so 119600 ms left shows 119, placed between the
            // two localized text parts.
            tvHqRegistYzm.setText(setLocalString(R.string.s_registOneActivity_sendAgainLeft) + millisUntilFinished / 1000 + setLocalString(R.string.s_registOneActivity_sendAgainRight));
            tvHqRegistYzm.setClickable(false);
            tvHqRegistYzm.setTextColor(getResources().getColor(R.color.yan_zheng_ma));
            tvHqRegistYzm.setBackground(getResources().getDrawable(R.drawable.my_no_renzheng_border_bg));  //设置按钮为灰色，这时是不能点击的
        }

        @Override
        public void onFinish() {
            // Restores the link to its requestable text, colour, background and clickability; also
            // invoked directly after a failed send.
            tvHqRegistYzm.setText(setLocalString(R.string.s_registOneActivity_getVerificationCode));
            tvHqRegistYzm.setTextColor(getResources().getColor(R.color.color_btn_select));
            tvHqRegistYzm.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
            tvHqRegistYzm.setClickable(true); //设置可点击
        }

    }
}
