/*
 * Grants a time-limited key for a lock to another phone number. initViews limits both pickers to
 * the span from today to two days later, and each picker writes its choice as month-day-time text
 * into a TextView. submit checks the phone with PhoneValidator and checks that the end comes after
 * the start. It then rebuilds full timestamps, using a year from yearFor, and passes them to the
 * presenter with the lock name and the logged-in phone. loadGiveKeyResult closes the screen on
 * state 0 and otherwise shows the server's message.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.PhoneValidator;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.ui.mvp.contract.TemporaryKeyContract;
import uidt.net.lock.ui.mvp.model.TemporaryKeyModel;
import uidt.net.lock.ui.mvp.presenter.TemporaryKeyPresenter;

/**
 * 临时钥匙
 */

public class TemporaryKeyActivity extends RxBaseActivity<TemporaryKeyPresenter, TemporaryKeyModel> implements TemporaryKeyContract.View {

    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    @BindView(R.id.et_temporary_key_phone)
    EditText etTemporaryKeyPhone;
    @BindView(R.id.tv_start_linshi_key)
    TextView tvStartLinShiKey;
    @BindView(R.id.tv_end_linshi_key)
    TextView tvEndLinShiKey;

    private TimePickerView startPicker, endPicker;

    /**
     * Taken from the lockName1 extra and sent unchanged as the first argument of giveKey.
     */
    private String lockName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temporary_key;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_temporaryKeyActivity_titleContent));
        Intent i = getIntent();
        lockName = i.getStringExtra("lockName1");

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        String currentYear = DateUtils2.getCurrentYear();
        String currentMonth = DateUtils2.getCurrentMonth();
        String currentDay = DateUtils2.getCurrentDay();
        // Calendar months count from 0, hence the -1, and set leaves the hour and minute at their
        // current values.
        startDate.set(Integer.valueOf(currentYear), Integer.valueOf(currentMonth) - 1, Integer.valueOf(currentDay));

        String currentTime = currentYear + "-" + currentMonth + "-" + currentDay + " " + "00:00" + ":" + "00";
        // Today's midnight in Unix seconds, the base for the end of the picker range.
        int currentUnixSeconds = Integer.valueOf(DateUtils2.dateToTimestamp(currentTime, "yyyy-MM-dd HH:mm:ss"));
//        一天86400,两天172800,三天259200秒
        long endNumOfSecondsLoc = currentUnixSeconds + 172800;
        // Adding 172800 seconds (2 × 86400) gives midnight two days ahead, formatted back to text
        // so its date parts can be cut out.
        String timestampToDataEnd = DateUtils2.timestampToDate(String.valueOf(endNumOfSecondsLoc), "yyyy-MM-dd HH:mm:ss");

        // Fixed offsets in yyyy-MM-dd HH:mm:ss text: characters 0–3 are the year, 5–6 the month
        // and 8–9 the day.
        String yearEnd = timestampToDataEnd.substring(0, 4);
        String monthEnd = timestampToDataEnd.substring(5, 7);
        String dayEnd = timestampToDataEnd.substring(8, 10);

        endDate.set(Integer.valueOf(yearEnd), Integer.valueOf(monthEnd) - 1, Integer.valueOf(dayEnd));

        // 初始化开始日期
        startPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // setType below shows only the month, day, hour and minute columns, so no year
                // reaches this text and yearFor restores it later.
                String roomStart = DateUtils.formatMonthDayTime(date);
                tvStartLinShiKey.setText(roomStart);
            }
        }).setType(new boolean[]{false, true, true, true, true, false}).setRangDate(startDate, endDate).build();

        // submit expects both picker texts as "MM-dd HH:mm". It adds the year from yearFor in front
        // and ":00" at the end.
        endPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Fills the end text. This picker shares the start picker's columns and
                // today-to-two-days range.
                String roomEnd = DateUtils.formatMonthDayTime(date);
                tvEndLinShiKey.setText(roomEnd);
            }
        }).setType(new boolean[]{false, true, true, true, true, false}).setRangDate(startDate,
                endDate).build();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {
    }

    @OnClick({R.id.tv_start_linshi_key, R.id.btn_temporary_key_ff, R.id.tv_end_linshi_key, R.id.title_leftBack_tv})
    public void onTemporaryKeyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_linshi_key:
                // Hides the soft keyboard before the picker opens.
                AppHelper.hideKeyboard(this, tvStartLinShiKey);
                startPicker.show();
                break;
            case R.id.tv_end_linshi_key:
                AppHelper.hideKeyboard(this, tvEndLinShiKey);
                endPicker.show();
                break;
            case R.id.btn_temporary_key_ff:
                submit();
                break;
            case R.id.title_leftBack_tv:
                finish();
                break;
            default:
        }
    }

    private void submit() {
        // validate
        String phone = etTemporaryKeyPhone.getText().toString().trim();
        String linshiStart = tvStartLinShiKey.getText().toString().trim();
        String linshiEnd = tvEndLinShiKey.getText().toString().trim();
        // An empty phone or time text stops here with one shared toast.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(linshiStart) || TextUtils.isEmpty(linshiEnd)) {
            Toast.makeText(mContext, setLocalString(R.string.s_temporaryKeyActivity_infoEmpty), Toast.LENGTH_SHORT).show();
        } else {
            if (PhoneValidator.isValidPhone(phone)) {
                // Both texts are parsed before comparing, and an end equal to the start is
                // rejected as a time error.
                if (isEndAfter(parseTime(linshiStart), parseTime(linshiEnd))) {
                    // "MM-dd HH:mm" becomes "yyyy-MM-dd HH:mm:00" using the year the picked month falls in.
                    String beginTimeNow = yearFor(linshiStart) + "-" + linshiStart + ":00";
                    String endTimeNow = yearFor(linshiEnd) + "-" + linshiEnd + ":00";
                    // The logged-in phone from preferences goes to the presenter as the last
                    // argument, and an empty string is sent when none is stored.
                    String login_phone = SharedPrefsUtils.getString(this, "login_phone", "");
                    mPresenter.giveKey(lockName, phone, beginTimeNow, endTimeNow, 1, 1,login_phone);
                } else {
                    Toast.makeText(mContext, setLocalString(R.string.s_temporaryKeyActivity_timeError), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, setLocalString(R.string.s_temporaryKeyActivity_phoneError), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 解析 "月-日 时:分" 为 {年月日, 时, 分}
     */
    private int[] parseTime(String time) {
        // The first entry is year * 10000 + month * 100 + day, followed by hour and minute.
        // Text in another shape throws while splitting or parsing.
        int[] arr = new int[3];
        // For 03-15 09:30 with current month 5 and year Y: md is [03, 15 09:30], hms is [15,
        // 09:30] and hm is [09, 30]. Month 3 comes before 5, so arr becomes {(Y+1)*10000+315, 9,
        // 30}.
        String[] md = time.split("-");
        String[] hms = md[1].split(" ");
        String[] hm = hms[1].split(":");
        String day = hms[0];
        String h = hm[0];
        String m = hm[1];

        arr[0] = Integer.parseInt(yearFor(time)) * 10000 + Integer.parseInt(md[0]) * 100 + Integer.parseInt(day);
        arr[1] = Integer.parseInt(h);
        arr[2] = Integer.parseInt(m);

        return arr;
    }

    /**
     * Year for a "MM-dd HH:mm" text: a month before the current one lies in the next year.
     */
    private String yearFor(String time) {
        // With current month 12, a picked month 01 gets next year. Any month equal to or after the
        // current one keeps this year.
        int year = Integer.parseInt(DateUtils2.getCurrentYear());
        if (Integer.parseInt(time.split("-")[0]) < Integer.parseInt(DateUtils2.getCurrentMonth())) {
            year++;
        }
        return String.valueOf(year);
    }

    /**
     * Compares date, then hour, then minute; true only when end is strictly later.
     */
    private boolean isEndAfter(int[] start, int[] end) {
        // Example: start {D,9,30} and end {D,10,0} give true on the hour, while end {D,9,30} gives
        // false because all three parts are equal.
        return end[0] > start[0] ||
                (end[0] == start[0] && end[1] > start[1]) ||
                (end[0] == start[0] && end[1] == start[1] && end[2] > start[2]);
    }

    @Override
    public void showLoading(String message) {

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
    public void loadGiveKeyResult(AllCommonBean allCommonBean) {
        // State 0 confirms the grant and closes the screen. Any other state keeps it open with the
        // server's message, so the user can try again.
        if (allCommonBean.getState() == 0) {
            Toast.makeText(mContext, setLocalString(R.string.s_temporaryKeyActivity_grantSuccess), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(mContext, allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
