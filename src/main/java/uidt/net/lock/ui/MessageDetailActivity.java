/*
 * Shows one key request passed in the launching intent and lets the user reject or approve it.
 * initViews reads the MsgInfoBean stored under keySqInfos and fills the detail views. Each
 * decision button opens a confirm dialog, and confirming sends the request's key id, account,
 * dates and key count to the presenter's verifyKey. loadVerifyKey finishes with RESULT_OK when the
 * returned state is 0 and otherwise shows the returned message as a toast.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.MsgInfoBean;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.ui.mvp.contract.MessageDetailContract;
import uidt.net.lock.ui.mvp.model.MessageDetailModel;
import uidt.net.lock.ui.mvp.presenter.MessageDetailPresenter;

public class MessageDetailActivity extends RxBaseActivity<MessageDetailPresenter, MessageDetailModel> implements MessageDetailContract.View {

    @BindView(R.id.tv_keydetail_sq_lock_name)
    TextView tvKeyDetailSqLockName;
    @BindView(R.id.tv_keydetail_sq_lock_address)
    TextView tvKeyDetailSqLockAddress;
    @BindView(R.id.tv_keydetail_sq_userid)
    TextView tvKeyDetailSqUserId;
    @BindView(R.id.tv_keydetail_sq_choose_date_start)
    TextView tvKeyDetailSqChooseDateStart;
    @BindView(R.id.tv_keydetail_sq_choose_date_end)
    TextView tvKeyDetailSqChooseDateEnd;
    @BindView(R.id.tv_keydetail_key_count)
    TextView tvKeyDetailKeyCount;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;

    /**
     * Set once in initViews and read again when either confirm dialog is accepted.
     */
    private MsgInfoBean keyInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_messageDetailActivity_titleContent));
        // The launching intent must supply this extra. If it is absent, keyInfo is null and the
        // lines below throw NullPointerException.
        keyInfo = (MsgInfoBean) getIntent().getSerializableExtra("keySqInfos");
        // String.valueOf shows a null value as the text null instead of throwing.
        tvKeyDetailSqLockName.setText(String.valueOf(keyInfo.getLockid()));
        // The lock name is shown when there is one, otherwise the detail address.
        if (!TextUtils.isEmpty(keyInfo.getLockname())) {
            tvKeyDetailSqLockAddress.setText(String.valueOf(keyInfo.getLockname()));
        } else tvKeyDetailSqLockAddress.setText(keyInfo.getDetailaddr());
        tvKeyDetailSqUserId.setText(String.valueOf(keyInfo.getUseraccount()));
        // Only the first 10 characters of each date are shown. A date of fewer than 10 characters is
        // not shown, and the view keeps its layout text.
        if (String.valueOf(keyInfo.getStartdate()).length() >= 10)
            tvKeyDetailSqChooseDateStart.setText(String.valueOf(keyInfo.getStartdate()).substring(0, 10));
        if (String.valueOf(keyInfo.getExpireddate()).length() >= 10)
            tvKeyDetailSqChooseDateEnd.setText(String.valueOf(keyInfo.getExpireddate()).substring(0, 10));
        tvKeyDetailKeyCount.setText(String.valueOf(keyInfo.getHoldkeynum()));
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Both decision buttons inflate the same dialog_save_key layout. The only difference is the
     * last verifyKey argument: 1 for reject and 0 for agree.
     */
    @OnClick({R.id.title_leftBack_tv, R.id.btn_keydetail_sq_jujue, R.id.btn_keydetail_sq_agree})
    public void onSqKeyDetailClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
            case R.id.btn_keydetail_sq_jujue://请求审核拒绝
                // The dialog is local and effectively final, so the anonymous listeners below can
                // dismiss it.
                Dialog dialog = new Dialog(MessageDetailActivity.this, R.style.Theme_Transparent);
                View savePopView = UpdateDialogUtils.showCenterDialog(MessageDetailActivity.this, R.layout.dialog_save_key, dialog);
                //确定按钮
                TextView saveKeySure = (TextView) savePopView.findViewById(R.id.tv_key_queding);
                //取消按钮
                TextView saveKeyCancel = (TextView) savePopView.findViewById(R.id.tv_key_cancel);
                saveKeySure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes right after the call, without waiting for the outcome;
                        // the screen itself stays open until loadVerifyKey decides.
                        mPresenter.verifyKey(keyInfo.getKeyid(), keyInfo.getUseraccount(), keyInfo.getStartdate(), keyInfo.getExpireddate(), keyInfo.getHoldkeynum(), 1);
                        dialog.dismiss();
                    }
                });
                saveKeyCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog, and nothing is sent to the presenter.
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_keydetail_sq_agree://请求审核同意
                Dialog dialog1 = new Dialog(MessageDetailActivity.this, R.style.Theme_Transparent);
                View savePopView1 = UpdateDialogUtils.showCenterDialog(MessageDetailActivity.this, R.layout.dialog_save_key, dialog1);
                //确定按钮
                TextView saveKeySure1 = (TextView) savePopView1.findViewById(R.id.tv_key_queding);
                //取消按钮
                TextView saveKeyCancel1 = (TextView) savePopView1.findViewById(R.id.tv_key_cancel);
                saveKeySure1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same call as the reject path except for the final 0.
                        mPresenter.verifyKey(keyInfo.getKeyid(), keyInfo.getUseraccount(), keyInfo.getStartdate(), keyInfo.getExpireddate(), keyInfo.getHoldkeynum(), 0);
                        dialog1.dismiss();
                    }
                });
                saveKeyCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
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
        // Errors are only logged, so a failed verifyKey leaves the screen open with no visible
        // message.
        Log.e("LockDebug", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    /**
     * State 0 counts as success: RESULT_OK goes back to the caller and the screen closes. Any
     * other state keeps the screen open so the user can choose again, and shows the response's
     * message as a short toast.
     */
    @Override
    public void loadVerifyKey(AllCommonBean infoBeanList) {
        if (infoBeanList.getState() == 0) {
            setResult(RESULT_OK);
            finish();
        } else
            Toast.makeText(mContext, infoBeanList.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
