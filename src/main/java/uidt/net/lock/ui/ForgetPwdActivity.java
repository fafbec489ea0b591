/*
 * Runs the forgot-password screen, where the user types a phone number, asks for an SMS code,
 * types the code and taps next. Clicks go to forgetOnClick, which checks the phone number and
 * calls the presenter. The presenter answers through loadSmsResult and loadVertifyCodeInfos, and a
 * successful code check starts ReSetPwdActivity with the number and code. The codeTimer field is
 * shared by three methods: the click handler creates it, loadSmsResult stops it when the send
 * fails, and onDestroy cancels it.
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
import uidt.net.lock.ui.mvp.contract.ForgetContract;
import uidt.net.lock.ui.mvp.model.ForgetModel;
import uidt.net.lock.ui.mvp.presenter.ForgetPresenter;

public class ForgetPwdActivity extends RxBaseActivity<ForgetPresenter, ForgetModel> implements ForgetContract.View {


    @BindView(R.id.et_forget_phone)
    EditText etForgetPhone;
    @BindView(R.id.tv_hq_forget_yzm)
    TextView tvHqForgetYzm;
    @BindView(R.id.et_forget_yzm)
    EditText etForgetYzm;
    @BindView(R.id.btn_forget_next)
    Button btnForgetNext;

    /**
     * Null until the first code request, and null again after a failed send or after destruction;
     * every use below checks for null first.
     */
    private CodeCountDownTimer codeTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter so that its replies reach the load
        // callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The phone number is pre-filled only when the launching intent carries a non-empty
        // "intent_phoneNum". It is set before the watchers are attached, so it does not trigger
        // them.
        String jion_phoneNum = getIntent().getStringExtra("intent_phoneNum");
        if (!TextUtils.isEmpty(jion_phoneNum)) {
            etForgetPhone.setText(jion_phoneNum);
        }

        //当输入框有文字时，高亮按钮
        setupTextWatchers();

        // The next button starts disabled, and only the text watchers enable it, once both fields
        // hold text.
        btnForgetNext.setClickable(false);//按钮设置为不可点击状态

    }

    /**
     * 当输入框有文字时，高亮按钮
     */
    private void setupTextWatchers() {
        // Each watcher tests its own field untrimmed and the other field trimmed. When both are
        // non-empty the button becomes clickable with the selected background; otherwise it goes
        // back to unclickable with the plain one.
        etForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etForgetYzm.getText().toString().trim()) && (!TextUtils.isEmpty(s.toString()))) {
                    btnForgetNext.setClickable(true);//按钮设置为可点击状态
                    btnForgetNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));

                } else {
                    btnForgetNext.setClickable(false);//按钮设置为不可点击状态
                    btnForgetNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                }
            }
        });

        etForgetYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etForgetPhone.getText().toString().trim()) && (!TextUtils.isEmpty(s.toString()))) {
                    btnForgetNext.setClickable(true);//按钮设置为可点击状态
                    btnForgetNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));

                } else {
                    btnForgetNext.setClickable(false);//按钮设置为不可点击状态
                    btnForgetNext.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                }
            }
        });

    }

    @OnClick({R.id.title_leftBack_tv, R.id.tv_hq_forget_yzm, R.id.btn_forget_next})
    public void forgetOnClick(View view) {

        // All three bound views share this handler, which branches on the clicked view's id. The
        // next branch sends the trimmed phone number and code to the presenter with no local
        // check.
        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
            // 获取验证码（需要判断手机号是否合法）
            case R.id.tv_hq_forget_yzm:
                String forgrtPhoneNum = etForgetPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(forgrtPhoneNum)) {
                    // An empty number and a number rejected by PhoneValidator each get their own
                    // toast and start neither a timer nor a request.
                    if (PhoneValidator.isValidPhone(forgrtPhoneNum)) {
                        // 120 * 1000 ms counted in 1000 ms steps gives about 120 one-second ticks.
                        // The timer starts before the request so the label locks straight away,
                        // and the new timer replaces whatever codeTimer held.
                        codeTimer = new CodeCountDownTimer(120 * 1000, 1000L);//设置120s后才能再获取验证码
                        codeTimer.start();
                        //发送短信接口 //手机号
                        mPresenter.sendSmsInfos(etForgetPhone.getText().toString().trim(), 1);

                    } else {
                        Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_phoneError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_phoneEmpty), Toast.LENGTH_SHORT).show();
                }
                break;
            // 下一步
            case R.id.btn_forget_next:
                //修改密码验证验证码接口   //手机号  //验证码
                mPresenter.vertifyCodeInfos(etForgetPhone.getText().toString().trim(), etForgetYzm.getText().toString().trim());
                break;
        }

    }

    @Override
    public void setTitle() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Presenter errors are only logged under the tag "DEV" and never shown to the user; the
        // loading and toast callbacks do nothing.
        Log.e("DEV", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    //关闭计时器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep writing to the code label
        // after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    public void loadSmsResult(AllCommonBean allCommonBean) {
        //1、短信验证码获取成功    //2、短信验证码获取失败
        if (allCommonBean != null) {
            // State 0 means the code was sent. A null reply shows a generic server-data toast and
            // leaves the countdown running.
            if (allCommonBean.getState() == 0) {
                Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_verificationCodeSuccess), Toast.LENGTH_SHORT).show();
            } else {
                // On any other state, the server's message is shown, the countdown is
                // cancelled and the link freed.
                Toast.makeText(mContext, allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
                // CountDownTimer.cancel does not call onFinish, so it is called directly here to
                // restore the label and make it clickable again before the reference is dropped.
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                    codeTimer = null;
                }

            }
        } else {
            Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_serverDataError), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void loadVertifyCodeInfos(AllCommonBean allCommonBean) {
        //1、忘记密码界面短信验证码正确，跳转到编辑密码界面 //2、忘记密码界面短信验证码错误，提示用户
        if (allCommonBean != null) {
            // State 0 means the code matched. The phone number and code go to ReSetPwdActivity as
            // "account" and "yan_zheng_ma", and "strInfo" carries the reset-password text; this
            // screen stays open underneath.
            if (allCommonBean.getState() == 0) {
                Intent intent = new Intent(ForgetPwdActivity.this, ReSetPwdActivity.class);
                intent.putExtra("account", etForgetPhone.getText().toString().trim());//phoneNum
                intent.putExtra("strInfo", setLocalString(R.string.s_forgetPwdActivity_resetPassword));//重置密码信息流动
                //验证码
                intent.putExtra("yan_zheng_ma", etForgetYzm.getText().toString().trim());
                startActivity(intent);
            } else {
                // Appending "" turns a null server message into the text "null" rather than
                // passing null to Toast.
                Toast.makeText(mContext, allCommonBean.getMessage() + "", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(mContext, setLocalString(R.string.s_registOneActivity_serverDataError), Toast.LENGTH_SHORT).show();
        }


    }


    //定义一个倒计时的内部类
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * The callbacks run on the thread that created the timer, here the main thread from the
         * click handler, so they can update views directly.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            //设置按钮显示的文字内容
            tvHqForgetYzm.setText(setLocalString(R.string.s_registOneActivity_sendAgainLeft) + l / 1000 + setLocalString(R.string.s_registOneActivity_sendAgainRight));
            //防止重复点击倒计时按钮，避免连续发送很多条验证码给该手机号
            tvHqForgetYzm.setClickable(false);
            //设置文本颜色
            tvHqForgetYzm.setTextColor(getResources().getColor(R.color.yan_zheng_ma));
            //设置点击之后的背景
            tvHqForgetYzm.setBackground(getResources().getDrawable(R.drawable.my_no_renzheng_border_bg));
        }

        /**
         * loadSmsResult also calls this directly after cancel, so it only resets the label's text,
         * colour, background and clickability and relies on no timer state.
         */
        @Override
        public void onFinish() {
            //按钮上显示的文字
            tvHqForgetYzm.setText(setLocalString(R.string.s_registOneActivity_getVerificationCode));
            //设置文本颜色
            tvHqForgetYzm.setTextColor(getResources().getColor(R.color.color_btn_select));
            //设置背景
            tvHqForgetYzm.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
            //设置按钮再次可以被点击
            tvHqForgetYzm.setClickable(true);
        }

    }


}
