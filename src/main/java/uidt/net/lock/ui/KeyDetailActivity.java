/*
 * Shows one key's lock, holder account and validity dates, taken from a serialized
 * KeyInfos.DataBean passed in the intent, and lets the user edit or delete that key. initViews
 * fills the views and builds two date pickers. onKeyDetailClick switches between view mode and
 * edit mode, changes a key count held in currentKeyCount, and opens confirm dialogs. Confirmed
 * actions go through the presenter, which answers through loadKeyManagerUpdateInfosResult or
 * loadKeyManagerDeleteInfosResult; a state of 0 shows a success toast and closes the screen.
 * keyInfo and originalKeyCount are set once in initViews and read again by the cancel, save and
 * delete steps.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.ui.mvp.contract.KeyDetailContract;
import uidt.net.lock.ui.mvp.model.KeyDetailModel;
import uidt.net.lock.ui.mvp.presenter.KeyDetailPresenter;

public class KeyDetailActivity extends RxBaseActivity<KeyDetailPresenter, KeyDetailModel> implements KeyDetailContract.View {

    @BindView(R.id.btn_keydetail_bianji)
    Button btnKeyDetailBianJi;
    @BindView(R.id.btn_keydetail_delete)
    Button btnKeyDetailDelete;
    @BindView(R.id.btn_keydetail_save)
    Button btnKeyDetailSave;
    @BindView(R.id.iv_keydetail_add_fill_key)
    ImageView ivKeyDetailAddFillKey;
    @BindView(R.id.iv_keydetail_jian_fill_key)
    ImageView ivKeyDetailJianFillKey;
    @BindView(R.id.ll_keydetail_bottom)
    LinearLayout llKeyDetailBottom;
    @BindView(R.id.tv_keydetail_cancel)
    TextView tvKeyDetailCancel;
    @BindView(R.id.tv_keydetail_choose_date_end)
    TextView tvKeyDetailChooseDateEnd;
    @BindView(R.id.tv_keydetail_choose_date_start)
    TextView tvKeyDetailChooseDateStart;
    @BindView(R.id.tv_keydetail_key_count)
    TextView tvKeyDetailKeyCount;
    @BindView(R.id.tv_keydetail_lock_address)
    TextView tvKeyDetailLockAddress;
    @BindView(R.id.tv_keydetail_lock_name)
    TextView tvKeyDetailLockName;
    @BindView(R.id.tv_keydetail_df_userid)
    TextView tvKeyDrtailDfUserId;
    /**
     * Key record passed in under the "keyInfo" extra; the cancel, delete and save handlers read it
     * with no null check, so they depend on that extra having been present.
     */
    private KeyInfos.DataBean keyInfo;
    /**
     * Upper bound for the plus button and the value that cancel restores; it does not change after
     * initViews.
     */
    private int originalKeyCount;    //原来钥匙数量
    /**
     * Count sent on save; the plus and minus handlers keep it between 0 and originalKeyCount.
     */
    private int currentKeyCount;    //编辑后的钥匙数量
    /**
     * Both pickers are built in initViews and shown by taps on the date fields, which are enabled
     * only in edit mode.
     */
    private TimePickerView startPicker;
    private TimePickerView endPicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // If the extra is missing, keyInfo stays null and the views keep their layout defaults.
        keyInfo = (KeyInfos.DataBean) getIntent().getSerializableExtra("keyInfo");
        if (keyInfo != null) {
            // Both counts start equal, so the plus button does nothing until minus has been
            // pressed at least once.
            currentKeyCount = keyInfo.getHoldkeynum();
            originalKeyCount = keyInfo.getHoldkeynum();
            tvKeyDetailKeyCount.setText(String.valueOf(originalKeyCount));  //初始化钥匙数量
            if (keyInfo.getLockid() != null) {
                tvKeyDetailLockName.setText(keyInfo.getLockid());
            }
            // The lock name, converted with String.valueOf, wins over the detailed address; the
            // address is shown only when the name is null or empty.
            if (keyInfo.getLockname() != null && !TextUtils.isEmpty(String.valueOf(keyInfo.getLockname()))) {
                tvKeyDetailLockAddress.setText(String.valueOf(keyInfo.getLockname()));
            } else {
                tvKeyDetailLockAddress.setText(keyInfo.getDetailaddr());
            }
            if (!TextUtils.isEmpty(keyInfo.getUseraccount())) {
                tvKeyDrtailDfUserId.setText(keyInfo.getUseraccount());
            }
            if (!TextUtils.isEmpty(keyInfo.getStartdate())) {
                // Keeps only the leading ten characters, the date part; the save handler appends a
                // time of day again before sending.
                String substring = keyInfo.getStartdate().substring(0, 10);
                tvKeyDetailChooseDateStart.setText(substring);
            }
            if (!TextUtils.isEmpty(keyInfo.getExpireddate())) {
                String substring = keyInfo.getExpireddate().substring(0, 10);
                tvKeyDetailChooseDateEnd.setText(substring);
            }

            // For key type 1 only delete is offered: the edit button, save button and count
            // buttons are hidden and the bottom bar is shown.
            if (keyInfo.getKeytype() == 1) {
                btnKeyDetailBianJi.setVisibility(View.GONE);
                llKeyDetailBottom.setVisibility(View.VISIBLE);
                btnKeyDetailDelete.setVisibility(View.VISIBLE);
                btnKeyDetailSave.setVisibility(View.GONE);
                ivKeyDetailAddFillKey.setVisibility(View.GONE);
                ivKeyDetailJianFillKey.setVisibility(View.GONE);
            }
        }
        // Date fields stay disabled until edit is pressed, so the pickers cannot open in view
        // mode.
        tvKeyDetailChooseDateStart.setEnabled(false);
        tvKeyDetailChooseDateEnd.setEnabled(false);
        //获取日期
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Lower bound is today; the month is reduced by one because Calendar months are
        // zero-based.
        startDate.set(Integer.valueOf(DateUtils2.getCurrentYear()), (Integer.valueOf(DateUtils2.getCurrentMonth())) - 1, Integer.valueOf(DateUtils2.getCurrentDay()));
        // Month 11 is December under Calendar's zero-based months, so the upper bound falls in the
        // last month of 2030.
        endDate.set(2030, 11, 11);
        // The type flags turn on only the year, month and day columns; the chosen date is
        // formatted by DateUtils.formatDate and written to the start field.
        startPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = DateUtils.formatDate(date);
                tvKeyDetailChooseDateStart.setText(time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .build();


        // Uses the same range as the start picker and writes its formatted result to the end
        // field.
        endPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = DateUtils.formatDate(date);
                tvKeyDetailChooseDateEnd.setText(time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .build();
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter; this must run before any keyManager call
        // reaches mPresenter.
        mPresenter.setVM(this, mModel);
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
        // Errors are only written to the log, and the user sees nothing.
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    /**
     * One handler serves every listed id, and the binder sends clicks for these same views here.
     */
    @OnClick({R.id.ll_back_key_detail, R.id.tv_keydetail_choose_date_end, R.id.tv_keydetail_choose_date_start, R.id.iv_keydetail_jian_fill_key, R.id.iv_keydetail_add_fill_key, R.id.tv_keydetail_cancel, R.id.btn_keydetail_bianji, R.id.btn_keydetail_delete, R.id.btn_keydetail_save})
    public void onKeyDetailClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_key_detail:
                finish();
                break;
            // Edit mode enables the date fields and shows the count buttons and cancel; the save
            // button's visibility is not changed here.
            case R.id.btn_keydetail_bianji:
                tvKeyDetailChooseDateStart.setEnabled(true);
                tvKeyDetailChooseDateEnd.setEnabled(true);
                btnKeyDetailBianJi.setVisibility(View.GONE);
                llKeyDetailBottom.setVisibility(View.VISIBLE);
                ivKeyDetailAddFillKey.setVisibility(View.VISIBLE);
                ivKeyDetailJianFillKey.setVisibility(View.VISIBLE);
                tvKeyDetailCancel.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_keydetail_jian_fill_key:
                // The displayed text decides the stop at zero: with an original count of 2, minus
                // gives 1, then 0, and any later minus returns early.
                String jianKeyCount = tvKeyDetailKeyCount.getText().toString().trim();
                if (Integer.valueOf(jianKeyCount) == 0) {
                    tvKeyDetailKeyCount.setText(jianKeyCount);
                    return;
                }
                currentKeyCount = currentKeyCount -1;
                tvKeyDetailKeyCount.setText(String.valueOf(currentKeyCount));
                break;
            case R.id.iv_keydetail_add_fill_key: //增加钥匙数量
                String addKeyCount = tvKeyDetailKeyCount.getText().toString().trim();
                // Plus stops at the original count, so editing can only keep or lower the number
                // of keys: original 3, two minus presses give 1, two plus presses give 3, and a
                // third plus returns early.
                if (Integer.valueOf(addKeyCount) == originalKeyCount) {
                    tvKeyDetailKeyCount.setText(addKeyCount);
                    return;
                }
                currentKeyCount = currentKeyCount +1;
                tvKeyDetailKeyCount.setText(String.valueOf(currentKeyCount));
                break;
            // Cancel returns to view mode and reloads every field from keyInfo, dropping picker
            // choices and count changes.
            case R.id.tv_keydetail_cancel:
                tvKeyDetailChooseDateStart.setEnabled(false);
                tvKeyDetailChooseDateEnd.setEnabled(false);
                llKeyDetailBottom.setVisibility(View.GONE);
                ivKeyDetailAddFillKey.setVisibility(View.GONE);
                ivKeyDetailJianFillKey.setVisibility(View.GONE);
                tvKeyDetailCancel.setVisibility(View.GONE);
                btnKeyDetailBianJi.setVisibility(View.VISIBLE);
                //初始数据
                currentKeyCount = originalKeyCount;
                tvKeyDetailKeyCount.setText(String.valueOf(originalKeyCount));  //初始化钥匙数量
                if (keyInfo.getLockid() != null) {
                    tvKeyDetailLockName.setText(keyInfo.getLockid());
                }
                if (keyInfo.getLockname() != null && !TextUtils.isEmpty(String.valueOf(keyInfo.getLockname()))) {
                    tvKeyDetailLockAddress.setText(String.valueOf(keyInfo.getLockname()));
                } else {
                    tvKeyDetailLockAddress.setText(keyInfo.getDetailaddr());
                }
                if (!TextUtils.isEmpty(keyInfo.getUseraccount())) {
                    tvKeyDrtailDfUserId.setText(keyInfo.getUseraccount());
                }
                if (!TextUtils.isEmpty(keyInfo.getStartdate())) {
                    String substring = keyInfo.getStartdate().substring(0, 10);
                    tvKeyDetailChooseDateStart.setText(substring);
                }
                if (!TextUtils.isEmpty(keyInfo.getExpireddate())) {
                    String substring = keyInfo.getExpireddate().substring(0, 10);
                    tvKeyDetailChooseDateEnd.setText(substring);
                }

                break;
            case R.id.btn_keydetail_delete:
                // The dialog uses a transparent theme and the dialog_delete_key layout; confirm
                // sends the key's lkid to the presenter, and the reply arrives in
                // loadKeyManagerDeleteInfosResult.
                final Dialog deleteDialog = new Dialog(this , R.style.Theme_Transparent);
                View deleteView = UpdateDialogUtils.showCenterDialog(this, R.layout.dialog_delete_key, deleteDialog);
                TextView tvQueding = (TextView) deleteView.findViewById(R.id.tv_key_queding);
                TextView tvCancel = (TextView) deleteView.findViewById(R.id.tv_key_cancel);
                tvQueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lkid = keyInfo.getLkid();
                        mPresenter.keyManagerDeleteKey(lkid);
                        deleteDialog.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_keydetail_save:
                // The save dialog layout uses the same confirm and cancel ids as the delete
                // dialog.
                final Dialog saveDialog = new Dialog(this , R.style.Theme_Transparent);
                View saveView = UpdateDialogUtils.showCenterDialog(this, R.layout.dialog_save_key, saveDialog);
                TextView tvSaveQueding = (TextView) saveView.findViewById(R.id.tv_key_queding);
                TextView tvSaveCancel = (TextView) saveView.findViewById(R.id.tv_key_cancel);
                tvSaveQueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lkid = keyInfo.getLkid();
                        String keyid = keyInfo.getKeyid();
                        // Start gets 00:00:00 and end gets 23:59:59, so the key covers the whole
                        // of both chosen days.
                        String keyStartDate = tvKeyDetailChooseDateStart.getText().toString().trim()+" 00:00:00";
                        String keyEndDate = tvKeyDetailChooseDateEnd.getText().toString().trim()+" 23:59:59";
                        // Sends currentKeyCount rather than the text of the count view; the reply
                        // arrives in loadKeyManagerUpdateInfosResult.
                        mPresenter.keyManagerUpdateKey(lkid,keyid,keyStartDate,keyEndDate,currentKeyCount);
                        saveDialog.dismiss();
                    }
                });

                tvSaveCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_keydetail_choose_date_start: //选择开始日期
                // The keyboard is hidden first so it does not cover the picker.
                AppHelper.hideKeyboard(this,tvKeyDetailChooseDateStart);
                startPicker.show();
                break;
            case R.id.tv_keydetail_choose_date_end: //选择结束日期
                AppHelper.hideKeyboard(this,tvKeyDetailChooseDateEnd);
                endPicker.show();
                break;
        }
    }


    @Override
    public void loadKeyManagerUpdateInfosResult(AllCommonBean allCommonBean) {
        // State 0 means success and closes the screen; any other state leaves the screen open so
        // the user can try again.
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(mContext, "修改失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadKeyManagerDeleteInfosResult(AllCommonBean allCommonBean) {
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(mContext, "删除失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The enable-key reply is handled like the delete reply, with the same toasts and the same
     * close on state 0.
     */
    @Override
    public void enableKeyIdResult(AllCommonBean allCommonBean) {
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(mContext, "删除失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
