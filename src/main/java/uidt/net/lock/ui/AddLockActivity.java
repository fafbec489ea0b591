/*
 * Screen for requesting keys to a lock: the user picks an end date and a key count, the request
 * goes to the presenter, and the result comes back through loadApplyKey or loadReceiveKey.
 * initViews fills the fields from the intent extras, the login phone and the date picker, and the
 * click handler and submitKeyRequest later rely on them, so it must run first. Each change to the
 * date or the count is followed by refreshConfirmButton, which restyles the confirm button from
 * the current view texts.
 */
package uidt.net.lock.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.ui.mvp.contract.AddLockContract;
import uidt.net.lock.ui.mvp.model.AddLockModel;
import uidt.net.lock.ui.mvp.presenter.AddLockPresenter;

public class AddLockActivity extends RxBaseActivity<AddLockPresenter, AddLockModel> implements AddLockContract.View {
    @BindView(R.id.tv_choose_date)
    TextView tvChooseDate;
    @BindView(R.id.tv_lingqu_key_num)
    TextView tvLingQuKeyNum;
    @BindView(R.id.tv_key_count)
    TextView tvKeyCount;
    @BindView(R.id.btn_queding_lingqu)
    Button btnQueDingLq;
    @BindView(R.id.tv_lock_name)
    TextView tvLockName;
    @BindView(R.id.tv_lock_address)
    TextView tvLockAddress;
    private String lockName;
    private NetLockInfos.DataBean houseInfo;
    /**
     * Key count shown in tvKeyCount, starting at 1. The minus and plus handlers keep it equal to
     * that text, but submitKeyRequest and refreshConfirmButton read the text, not this field.
     */
    int keyCount = 1;
    private TimePickerView timePicker;//时间选择器
    /**
     * Phone stored under login_phone; it is masked for display and sent with every request.
     */
    private String loginPhone;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;

    @Override
    public void setTitle() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_lock;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_addLockActivity_titleContent));

        // houseInfo is dereferenced just below without a check, so the netHouseInfos extra must be
        // present.
        houseInfo = (NetLockInfos.DataBean) getIntent().getSerializableExtra("netHouseInfos");
        lockName = getIntent().getStringExtra("lockName");

        if (!TextUtils.isEmpty(lockName)) {
            // Only the first 19 characters are shown, so a non-empty name needs at least 19
            // characters or substring throws.
            tvLockName.setText(lockName.substring(0, 19));
        }
        if (!TextUtils.isEmpty(String.valueOf(houseInfo.getLockname()))) {
            tvLockAddress.setText(String.valueOf(houseInfo.getLockname()));
        }
        tvLockAddress.setText(houseInfo.getDetailaddr());

        loginPhone = SharedPrefsUtils.getString(this, "login_phone", "");
        // Hides the middle four digits, so 12345678901 becomes 123****8901; the stored phone needs
        // at least 11 characters for substring(7, 11).
        String xingLoginPhone = loginPhone.substring(0, 3) + "****" + loginPhone.substring(7, 11);
        tvLingQuKeyNum.setText(xingLoginPhone);
        tvKeyCount.setText(String.valueOf(keyCount));
        // No date has been picked yet, so the date text still holds the prompt and the button gets
        // the inactive background.
        refreshConfirmButton();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar 的月份从0开始
        startDate.set(Integer.valueOf(DateUtils2.getCurrentYear()), Integer.valueOf(DateUtils2.getCurrentMonth()) - 1, Integer.valueOf(DateUtils2.getCurrentDay()));
        // The picker's upper bound is 31 December 2050, where month 11 is December; the lower
        // bound is today, so past days cannot be picked.
        int year = 2050;
        int month=11;
        int day=31;
        endDate.set(year, month, day);

        // The picker shows only year, month and day, as set by the first three true flags of
        // setType. It opens from the tv_choose_date click, and the picked day becomes the text
        // that submitKeyRequest reads as the key's end day.
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String times = DateUtils.formatDate(date);
                tvChooseDate.setText(times);
                refreshConfirmButton();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .build();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * One handler serves every bound view; the btn_qingkong id reaches the default branch and does
     * nothing.
     */
    @OnClick({R.id.tv_choose_date, R.id.iv_jian_fill_key, R.id.iv_add_fill_key, R.id.btn_queding_lingqu,
            R.id.title_leftBack_tv, R.id.btn_qingkong})
    public void MyAddOnClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
            case R.id.tv_choose_date:
                timePicker.show();
                break;
            case R.id.iv_jian_fill_key:
                String keyCount2 = tvKeyCount.getText().toString().trim();
                // Minus holds the count at 0 once it gets there: from 1 one tap gives 0, and a
                // further tap leaves 0.
                if (Integer.valueOf(keyCount2) == 0) {
                    tvKeyCount.setText(keyCount2);
                } else {
                    keyCount--;
                    tvKeyCount.setText(String.valueOf(keyCount));
                }
                refreshConfirmButton();
                break;
            case R.id.iv_add_fill_key:
                String keyCount5 = tvKeyCount.getText().toString().trim();
                // Plus stops at keynum minus one: with keynum 5 the count rises to 4, and further
                // taps keep it at 4.
                if (Integer.valueOf(keyCount5) >= (houseInfo.getKeynum() - 1)) {
                    tvKeyCount.setText(keyCount5);
                } else {
                    keyCount++;
                    tvKeyCount.setText(String.valueOf(keyCount));
                }
               refreshConfirmButton();
                break;
            case R.id.btn_queding_lingqu:
                submitKeyRequest();//提交领取请求
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and the event is consumed, so the superclass never sees
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The contract's loading and tip callbacks do nothing on this screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void loadApplyKey(AllCommonBean allCommonBean) {
        // State 0 means success: a centered dialog shows the wait message, and its button closes
        // both the dialog and the screen. Any other state toasts the server message; appending the
        // empty string turns a null message into the text null.
        if(allCommonBean.getState()==0){
            Dialog dialog = new Dialog(this,R.style.Theme_Transparent);
            View view = UpdateDialogUtils.showCenterDialog(this,R.layout.dialog_wenxin_tishi, dialog);
            TextView tv_haode=(TextView)view.findViewById(R.id.tv_haode);
            TextView tv_msg=(TextView)view.findViewById(R.id.tv_msg);
            tv_msg.setText(setLocalString(R.string.addLockActivity_waitForKey));
            tv_haode.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }else{
            Toast.makeText(mContext,allCommonBean.getMessage()+"",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void loadReceiveKey(AllCommonBean allCommonBean)  {
        // Same flow as loadApplyKey but with the refresh message; here the message goes to the
        // toast unchanged.
        if(allCommonBean.getState()==0){
            Dialog dialog = new Dialog(this,R.style.Theme_Transparent);
            View view = UpdateDialogUtils.showCenterDialog(this,R.layout.dialog_wenxin_tishi, dialog);
            TextView tv_haode=(TextView)view.findViewById(R.id.tv_haode);
            TextView tv_msg=(TextView)view.findViewById(R.id.tv_msg);
            tv_msg.setText(setLocalString(R.string.addLockActivity_refresh));
            tv_haode.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }else{
            Toast.makeText(mContext,allCommonBean.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Validates the inputs, then sends either an apply request or a receive request depending on
     * the length of lockName.
     */
    private void submitKeyRequest() {
        String tvChooseData = tvChooseDate.getText().toString();
        String keyCount2 = tvKeyCount.getText().toString().trim();
        // The request is refused, with a toast asking for complete data, while the date text still
        // equals the prompt string or the count is 0.
        if (tvChooseData.equals(setLocalString(R.string.addLockActivity_chooseDate)) || Integer.valueOf(keyCount2) == 0) {
            Toast.makeText(mContext, setLocalString(R.string.addLockActivity_dataEmpty), Toast.LENGTH_SHORT).show();//请补全数据
            return;
        } else {
            // The start is the current date-time; the end is the picked date text with 23:59:59
            // appended, so it is the last second of that day.
            String keyBengin = DateUtils2.getCurrentDateTime();
            String keyBenginTime = tvChooseData + " 23:59:59";
            // Names of at most 19 characters go to applyKey, together with the owner phone and the
            // house id from houseInfo.
            if (lockName.length() <= 19) {
                mPresenter.applyKey(lockName.substring(0, 19), loginPhone, houseInfo.getOwnerphone(),
                        keyBengin, keyBenginTime, Integer.valueOf(keyCount2), 3, 0, houseInfo.getHouseid());//申请锁钥匙
            } else {
                // Longer names are split by position: characters 0 to 18, then 20 to 30 (eleven
                // characters), with index 19 skipped; the full name is passed as well. The name
                // therefore needs at least 31 characters here.
                mPresenter.receiveKey(lockName.substring(0, 19), loginPhone, lockName.substring(20, 31),
                        keyBengin, keyBenginTime, Integer.valueOf(keyCount2), 0, lockName);//领取钥匙

            }
        }
    }


    /**
     * Only the background changes: the active drawable needs a non-empty phone text, a picked date
     * and a count other than 0. The button stays clickable either way, which is why
     * submitKeyRequest repeats the date and count check.
     */
    private void refreshConfirmButton() {
        String mLockPhone = tvLingQuKeyNum.getText().toString().trim();
        String tvChooseDate2 = tvChooseDate.getText().toString();
        String keyCount2 = tvKeyCount.getText().toString().trim();
        if (!TextUtils.isEmpty(mLockPhone)
                && !tvChooseDate2.equals(setLocalString(R.string.addLockActivity_chooseDate)) && Integer.valueOf(keyCount2) != 0) {
            btnQueDingLq.setBackground(getResources().getDrawable(R.drawable.corner_3dp));
        } else {
            btnQueDingLq.setBackground(getResources().getDrawable(R.drawable.corner_yy_3dp));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
