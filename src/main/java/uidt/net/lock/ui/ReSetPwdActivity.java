/*
 * Collects a new password twice and submits it either as a password change or as a new
 * registration, using the account and verification code handed over in the launching Intent.
 * initViews reads the extras and installs two text watchers that restyle the submit button and
 * show or hide each field's eye icon, while resetOnClick routes taps to back, the two visibility
 * toggles and submitNewPassword. submitNewPassword validates locally and calls the presenter,
 * which answers through loadRegistResult or loadChangeUserPwd. On success both callbacks open
 * LoginActivity with the account and finish this screen.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.util.PasswordEncoder;
import uidt.net.lock.ui.mvp.contract.ResetPwdContract;
import uidt.net.lock.ui.mvp.model.ResetPwdModel;
import uidt.net.lock.ui.mvp.presenter.ResetPwdPresenter;

/**
 * 重置登陆密码、设置登陆密码
 */
public class ReSetPwdActivity extends RxBaseActivity<ResetPwdPresenter, ResetPwdModel> implements ResetPwdContract.View {

    @BindView(R.id.btn_reset_complete)
    Button btnResetComplete;
    @BindView(R.id.et_sz_pwd)
    EditText etSzPwd;
    @BindView(R.id.et_qd_pwd)
    EditText etQdPwd;
    @BindView(R.id.tv_title_head)
    TextView tvTitleHead;
    @BindView(R.id.iv_sz_pwd_hide_show)
    ImageView ivSzPwdHideShow;
    @BindView(R.id.iv_qd_pwd_hide_show)
    ImageView ivQdPwdHideShow;

    /**
     * Read from the strInfo extra; shown as the header and, in submitNewPassword, compared with a
     * fixed literal to choose between changing a password and registering.
     */
    private String title;
    /**
     * Verification code from the yan_zheng_ma extra, forwarded unchanged with either request; null
     * if the extra is absent.
     */
    private String verificationCode;
    /**
     * Phone account from the account extra; sent with the request and passed to LoginActivity as
     * intent_phone on success.
     */
    private String account;

    @Override
    public int getLayoutId() {
        return R.layout.activity_re_set_pwd;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel); // 关联VM
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras must be read here, before any click, because submitNewPassword and the result
        // callbacks rely on these fields.
        title = getIntent().getStringExtra("strInfo");
        tvTitleHead.setText(title);
        verificationCode = getIntent().getStringExtra("yan_zheng_ma");
        account = getIntent().getStringExtra("account");
        addPasswordWatchers();    //输入框内容监听器实现
    }

    /**
     * 设置输入框的内容监听
     */
    private void addPasswordWatchers() {
        etSzPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The other field is trimmed but this one is not, so a field holding only spaces
                // counts as filled here: Qd = "abc" and Sz = "  " gives the selected background.
                // Only the background changes; the button stays clickable, and the real checks run
                // in submitNewPassword.
                if ((!TextUtils.isEmpty(etQdPwd.getText().toString().trim())) && (!TextUtils.isEmpty(s.toString()))) {
                    btnResetComplete.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                } else
                    btnResetComplete.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));

                // The eye icon is GONE for an empty field. Both branches reset it to the
                // yincang_status image, so every edit shows that image whatever the field's
                // current input type.
                if (TextUtils.isEmpty(s.toString())) {
                    ivSzPwdHideShow.setVisibility(View.GONE);
                    ivSzPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.yincang_status));
                } else {
                    ivSzPwdHideShow.setVisibility(View.VISIBLE);
                    ivSzPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.yincang_status));
                }
            }
        });

        etQdPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first watcher, with the roles of the two fields swapped.
                if ((!TextUtils.isEmpty(etSzPwd.getText().toString().trim())) && (!TextUtils.isEmpty(s.toString()))) {
                    btnResetComplete.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                } else
                    btnResetComplete.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));

                if (TextUtils.isEmpty(s.toString())) {
                    ivQdPwdHideShow.setVisibility(View.GONE);
                    ivQdPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.yincang_status));
                } else {
                    ivQdPwdHideShow.setVisibility(View.VISIBLE);
                    ivQdPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.yincang_status));
                }
            }
        });
    }

    @Override
    public void setTitle() {

    }

    /**
     * One handler serves all four bound views, dispatched on view id.
     */
    @OnClick({R.id.ll_back_reset_pwd, R.id.iv_sz_pwd_hide_show, R.id.btn_reset_complete, R.id.iv_qd_pwd_hide_show})
    public void resetOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_reset_pwd:
                finish();
                break;
            case R.id.iv_sz_pwd_hide_show:  // 显示隐藏设置密码
                // A field counts as shown only when its input type equals
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD exactly. Any other value, including the
                // layout's initial one, makes this tap switch the field to visible and the icon to
                // xianshi_status.
                if (etSzPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etSzPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivSzPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.yincang_status));
                } else {
                    etSzPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivSzPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.xianshi_status));
                }
                break;
            case R.id.iv_qd_pwd_hide_show:  // 显示隐藏确定密码
                if (etQdPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etQdPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivQdPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.yincang_status));
                } else {
                    etQdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivQdPwdHideShow.setImageDrawable(getResources().getDrawable(R.mipmap.xianshi_status));
                }
                break;
            case R.id.btn_reset_complete:   // 提交注册设置
                submitNewPassword();
                break;

            default:
                break;
        }
    }

    /**
     * 校验密码输入合法性，校验合格后进行提交数据
     */
    private void submitNewPassword() {
        // Checks run in order and stop at the first failure with a single toast: first field
        // empty, first shorter than 6, second empty, second shorter than 6, then mismatch. Lengths
        // are counted after trim, so "  abc12 " becomes "abc12" with 5 characters and is rejected.
        String strSzPwd = etSzPwd.getText().toString().trim();
        if (TextUtils.isEmpty(strSzPwd)) {
            Toast.makeText(mContext, "设置密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (strSzPwd.length() < 6) {
            Toast.makeText(mContext, "设置密码不符合要求！", Toast.LENGTH_SHORT).show();
        } else {
            String strQdPwd = etQdPwd.getText().toString().trim();
            if (TextUtils.isEmpty(strQdPwd)) {
                Toast.makeText(mContext, "确定密码不能为空！", Toast.LENGTH_SHORT).show();
            } else if (strQdPwd.length() < 6) {
                Toast.makeText(mContext, "确定密码不符合要求！", Toast.LENGTH_SHORT).show();
            } else if (strSzPwd.equals(strQdPwd)) {
                // Only a title exactly equal to this literal takes the change-password call; any
                // other title, including null, registers. The confirmed text's bytes go through
                // PasswordEncoder.encode before sending.
                if ("重置您的登录密码".equals(title)) {
                    mPresenter.changeUserPwd(account, PasswordEncoder.encode(strQdPwd.getBytes()), verificationCode);
                } else {
                    mPresenter.registUser(account, PasswordEncoder.encode(strQdPwd.getBytes()), verificationCode);
                }
            } else {
                Toast.makeText(mContext, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Errors are only logged, so the user sees no message for them.
     */
    @Override
    public void showErrorTip(String msg) {
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String message) {

    }

    @Override
    public void loadRegistResult(AllCommonBean allCommonBean) {
        // A null bean shows the network error toast, while a non-null bean with a state other than
        // 0 shows nothing.
        if (allCommonBean != null) {
            if (allCommonBean.getState() == 0) {
                Toast.makeText(mContext, "注册成功！", Toast.LENGTH_SHORT).show();
                // The account is handed to LoginActivity under intent_phone, and this screen
                // finishes so that back does not return to it.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("intent_phone", account);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(mContext, "网络数据有误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadChangeUserPwd(AllCommonBean allCommonBean) {
        // State 0 means success. Any other state shows the server message, where the "" prefix
        // turns a null message into the text null.
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, "重置密码成功！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("intent_phone", account);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
