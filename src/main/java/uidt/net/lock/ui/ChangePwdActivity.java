/*
 * Lets a logged-in user change the password. Three fields are checked in order, and the first
 * failing check shows its own toast and stops. Input that passes is encoded with PasswordEncoder
 * and sent with the stored login phone through the presenter. The result returns in
 * loadChangePwdResult, where success opens the login screen and calls
 * AppManager.finishAllActivity.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.ChangePwdContract;
import uidt.net.lock.ui.mvp.model.ChangePwdModel;
import uidt.net.lock.ui.mvp.presenter.ChangePwdPresenter;
import uidt.net.lock.util.PasswordEncoder;
import uidt.net.lock.util.SpUtils;

public class ChangePwdActivity extends RxBaseActivity<ChangePwdPresenter, ChangePwdModel> implements ChangePwdContract.View {
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_qd_new_pwd)
    EditText etQdNewPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void setTitle() {
    }
    /**
     * Both ids are wired to this method by the generated binding, which tells the two views apart
     * by id.
     */
    @OnClick({R.id.btn_change_pwd_complete,R.id.title_leftBack_tv})
    public void onChangePwdClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_pwd_complete:
                submitNewPassword();
                break;
            case R.id.title_leftBack_tv:
                finish();
                break;

        }

    }

    /**
     * Each field is trimmed before the checks, so spaces at the ends do not count toward the
     * 6-character minimum. For example, " abc12 " counts as 5 and is rejected.
     */
    private void submitNewPassword() {
        String oldPwd = etOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_oldPasswordEmpty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (oldPwd.length() < 6) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_oldPasswordLength), Toast.LENGTH_SHORT).show();
            return;
        }

        String new_pwd = etNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(new_pwd)) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_newPasswordEmpty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (new_pwd.length() < 6) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_newPasswordLength), Toast.LENGTH_SHORT).show();
            return;
        }

        String confirm_pwd = etQdNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_confirmPasswordEmpty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (confirm_pwd.length() < 6) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_confirmPasswordLength), Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison runs on trimmed text, so entries that differ only in outer spaces match.
        if (!confirm_pwd.equals(new_pwd)) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_passwordNotSame), Toast.LENGTH_SHORT).show();
            return;
        }

        // This is an empty string if no login phone was stored, and it is sent as it is.
        String phone = SpUtils.getString(this, "login_phone", "");
        // getBytes uses the platform default charset. confirm_pwd equals new_pwd at this point, so
        // encoding confirm_pwd gives the new password.
        oldPwd = PasswordEncoder.encode(oldPwd.getBytes());
        new_pwd = PasswordEncoder.encode(confirm_pwd.getBytes());
        mPresenter.changePwd(phone,oldPwd,new_pwd);
    }
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only logged, and the user sees no message.
        Log.e("QRP","showErrorTip:" +msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void loadChangePwdResult(AllCommonBean allCommonBean) {
        // On state 0 the login screen starts after all activities are finished. Otherwise the
        // server message is shown; a null message shows as "null" because of the appended empty
        // string.
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, setLocalString(R.string.s_changePwdActivity_passwordChanged), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
            AppManager.getInstance().finishAllActivity();
        } else {
            Toast.makeText(mContext, allCommonBean.getMessage() + "", Toast.LENGTH_SHORT).show();
        }

    }


}
