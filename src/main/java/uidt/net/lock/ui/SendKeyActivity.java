/*
 * Collects a family-key request for one lock. The lock name, address, id and key limit arrive in
 * the launching Intent. The user picks an expiry day in a date picker, sets a use count with plus
 * and minus buttons, and enters a phone number. Every click goes to onSendKeyClick, which finishes
 * the screen, changes the count, opens the picker or calls submitKey. submitKey checks the inputs,
 * tests the expiry with isExpireDateValid and passes the request to the presenter's giveKey.
 * loadGiveKeyResult closes the screen when the bean's state is 0 and otherwise shows its message.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.SendKeyContract;
import uidt.net.lock.ui.mvp.model.SendKeyModel;
import uidt.net.lock.ui.mvp.presenter.SendKeyPresenter;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.PhoneValidator;
import uidt.net.lock.util.SpUtils;

/**
 * 发送亲情钥匙界面
 */

public class SendKeyActivity extends RxBaseActivity<SendKeyPresenter, SendKeyModel> implements SendKeyContract.View {

    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    @BindView(R.id.tv_sendkey_lock_name)
    TextView tvSendKeyLockName;
    @BindView(R.id.tv_sendkey_choose_date)
    TextView tvSendKeyChooseDate;
    @BindView(R.id.et_sendkey_df_userid)
    EditText etSendKeyDfUserId;
    @BindView(R.id.tv_sendkey_lock_address)
    TextView tvSendKeyLockAddress;
    @BindView(R.id.tv_senkey_key_count)
    TextView tvSendKeyCount;

    /**
     * Built once in initViews and reused. Each pick writes the formatted day into
     * tvSendKeyChooseDate, which submitKey later reads back as the expiry.
     */
    private TimePickerView pickerView;
    //当前锁里面的密钥数量
    private int holdNum;
    /**
     * Read from the Intent extra "lockId" and passed unchanged to giveKey; it is null if the extra
     * is absent.
     */
    private String lockId;
    private String lockName;
    //亲情密钥次数
    int keyCount = 1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_send_key;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_sendKeyActivity_titleContent));

        String address = getIntent().getStringExtra("address");
        lockName = getIntent().getStringExtra("lockName");
        lockId = getIntent().getStringExtra("lockId");
        tvSendKeyLockName.setText(lockName);
        tvSendKeyLockAddress.setText(address);
        // holdNum is the value at which the plus button stops counting; without the extra it is 1.
        holdNum = getIntent().getIntExtra("holdNum", 1);//传入默认值
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months start at 0, hence the -1 on the current month; the earliest day the
        // picker allows is today.
        startDate.set(Integer.valueOf(DateUtils2.getCurrentYear()),Integer.valueOf(DateUtils2.getCurrentMonth()) - 1,Integer.valueOf(DateUtils2.getCurrentDay()));//开始日期
        // Last day the picker allows; this month index is also zero-based.
        endDate.set(2030, 11, 11);//结束日期
        //时间选择器
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // Runs on each confirmed pick and replaces the placeholder text. submitKey detects a
            // missing pick by comparing the label with that placeholder string.
            @Override
            public void onTimeSelect(Date date, View v) {
                String strData = DateUtils.formatDate(date);//2017-05-05格式
                tvSendKeyChooseDate.setText(strData);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate).build();


    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model; this wiring must be in place before
        // submitKey calls giveKey.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    /**
     * All five clickable views share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.title_leftBack_tv, R.id.iv_sendkey_add_fill_key, R.id.iv_sendkey_jian_fill_key,R.id.btn_sendkey_queding,R.id.tv_sendkey_choose_date})
    public void onSendKeyClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftBack_tv://返回键
                finish();
                break;
            case R.id.iv_sendkey_add_fill_key://增加亲情钥匙次数
                // Plus tests the limit against the count shown, not against keyCount. Example:
                // with holdNum 3 and 1 shown, clicks give 2, then 3, and further clicks leave 3.
                // The text must parse as an int or Integer.valueOf throws NumberFormatException.
                String strCount = tvSendKeyCount.getText().toString().trim();
                int i = Integer.valueOf(strCount);
                if (i == holdNum) {
                    tvSendKeyCount.setText(strCount);
                } else {
                    // keyCount and the label change together here, so the next click compares a
                    // label that matches keyCount.
                    keyCount++;
                    String strsoon = String.valueOf(keyCount);
                    tvSendKeyCount.setText(strsoon);
                }
                break;
            case R.id.iv_sendkey_jian_fill_key://减少亲情钥匙次数
                String strCount1 = tvSendKeyCount.getText().toString().trim();
                int i1 = Integer.valueOf(strCount1);
                // Minus stops at 0: with 1 shown, one click gives 0 and further clicks keep 0.
                // submitKey then refuses a count of 0.
                if (i1 == 0) {
                    String itemSoon = strCount1;
                    tvSendKeyCount.setText(itemSoon);
                } else {
                    keyCount--;
                    String itemSoon = String.valueOf(keyCount);
                    tvSendKeyCount.setText(itemSoon);
                }
                break;
            case R.id.tv_sendkey_choose_date://选择亲情账户的有效期
                // Hides the soft keyboard the phone field may have left open, so the picker is not
                // covered.
                AppHelper.hideKeyboard(this, tvSendKeyChooseDate);
                pickerView.show();
                break;
            case R.id.btn_sendkey_queding://去生成亲情钥匙
                submitKey();
                break;

        }
    }

    //提交亲情钥匙的生成
    private void submitKey() {
        // The phone is trimmed but the date text is not, because the date check compares it
        // exactly with the placeholder resource.
        String phoneNum = etSendKeyDfUserId.getText().toString().trim();
        String endTime = tvSendKeyChooseDate.getText().toString();
        String strCount = tvSendKeyCount.getText().toString().trim();
        // An empty phone, a date never picked (label still shows the placeholder) or a count of 0
        // each show the generic empty-data toast and stop here.
        if (TextUtils.isEmpty(phoneNum) || endTime.equals(setLocalString(R.string.sendKnotActivity_chooseDate))
                || Integer.valueOf(strCount) == 0) {
            Toast.makeText(mContext, setLocalString(R.string.addLockActivity_dataEmpty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneValidator.isValidPhone(phoneNum)) {
            Toast.makeText(mContext, setLocalString(R.string.s_sendKeyActivity_phoneError), Toast.LENGTH_SHORT).show();
            return;
        } else {
            //手机号码正确就走网络
            String startTime = DateUtils2.getCurrentDateTime();
            // The key runs from now to the last second of the chosen day; a picked day D becomes
            // "D 23:59:59".
            String endtime = endTime + " 23:59:59";
            // Validation uses the bare day string. A day before today shows a toast inside
            // isExpireDateValid, and nothing is sent.
            boolean dateValid = isExpireDateValid(endTime);
            if (dateValid == true) {
                // The sender is the phone stored under "login_phone" in shared preferences, or an
                // empty string if none was saved.
                String userId = SpUtils.getString(this, "login_phone", "");
                // The count is read from the label text, which keyCount mirrors after any plus or
                // minus click.
                mPresenter.giveKey(lockId, phoneNum, startTime, endtime, Integer.valueOf(strCount), 0, userId);
            }
        }

    }

    /**
     * 对过期日期的有效性验证
     */

    private boolean isExpireDateValid(String endTime) {
        // isValid is still true at the first test, so here only an empty string makes the result
        // false.
        boolean isValid = true;
        //先检查是否为空
        if (isValid && !TextUtils.isEmpty(endTime)) {
            // Expects "-"-separated year, month and day; fewer than three parts throws
            // ArrayIndexOutOfBoundsException. Today is formatted with the same pattern, so the
            // parts line up field by field.
            String[] strData = endTime.split("-");
            long now = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(now);
            String[] strNowData = date.split("-");
            //开始判断,输入的年和现在的年份相比较
            if (Integer.parseInt(strData[0]) > Integer.parseInt(strNowData[0])) {
                //年大的情况下
                return true;
            } else {
                // Compares year, then month, then day as integers. A later year, or a later month
                // in the same year, returns true at once. An earlier year, month or day shows its
                // own toast and returns false.
                if (Integer.parseInt(strData[0]) == Integer.parseInt(strNowData[0])) {//当年
                    if (Integer.parseInt(strData[1]) > Integer.parseInt(strNowData[1])) {
                        //大于现在的月份
                        return true;
                    } else {
                        if (Integer.parseInt(strData[1]) == Integer.parseInt(strNowData[1])) {//当月
                            if (Integer.parseInt(strData[2]) > Integer.parseInt(strNowData[2])) {
                                return true;
                            } else {
                                // A day equal to today falls through to return isValid, so today
                                // counts as valid.
                                if (Integer.parseInt(strData[2]) == Integer.parseInt(strNowData[2])) {//当天

                                } else {//天小于当前的天
                                    Toast.makeText(mContext, "到期日期的日期不能小于现在的日期!", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "到期日期的月份不能小于现在的月份!", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                } else {//年小于当前的年份只能输给提示
                    Toast.makeText(mContext, "到期日期的年份不能小于现在的年份!", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            isValid = false;
        }
        return isValid;
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only written to the log and are not shown to the user.
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void loadGiveKeyResult(AllCommonBean bean) {
        // State 0 is success: show the grant-success toast and close. Any other state shows the
        // bean's message and keeps the form open for another try.
        if (bean.getState() == 0) {
            Toast.makeText(mContext, setLocalString(R.string.s_temporaryKeyActivity_grantSuccess), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
