/*
 * Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview, not served by any
 * registry). Written from the app's callers: a Builder takes the select listener, the columns to
 * show (setType: year, month, day, hours, minutes, seconds) and the allowed date range; show()
 * opens a platform android.app.Dialog holding a DatePicker (when any date column is on) and a
 * 24-hour TimePicker (when hours or minutes are on), with a 取消 and a 确定 button. 确定 closes the
 * dialog and calls onTimeSelect with the picked date. The pickers show whole dates and times, so a
 * column that setType leaves off keeps the value it started with (the current time, moved into the
 * range if it lies outside), as do the seconds, which no platform picker shows. Under Robolectric
 * the dialog is ShadowDialog.getLatestDialog(), and its DatePicker/TimePicker and buttons are real
 * widgets a test can set and click.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private Dialog dialog;
    private Calendar initial;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.type = builder.type;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    /** Opens the picker; it keeps the last picked values between shows. */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        initial = Calendar.getInstance();
        if (startDate != null && initial.before(startDate)) {
            initial = (Calendar) startDate.clone();
        }
        if (endDate != null && initial.after(endDate)) {
            initial = (Calendar) endDate.clone();
        }
        final Dialog pickerDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (startDate != null) {
                datePicker.setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
            root.addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
            root.addView(timePicker);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
                listener.onTimeSelect(pickedDate(), null);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        pickerDialog.setContentView(root);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        return pickerDialog;
    }

    /** The shown columns as picked, the others as they started. */
    private Date pickedDate() {
        Calendar picked = (Calendar) initial.clone();
        if (datePicker != null) {
            picked.set(type[0] ? datePicker.getYear() : initial.get(Calendar.YEAR),
                    type[1] ? datePicker.getMonth() : initial.get(Calendar.MONTH),
                    type[2] ? datePicker.getDayOfMonth() : initial.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            if (type[3]) {
                picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            }
            if (type[4]) {
                picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            }
        }
        return picked.getTime();
    }

    public interface OnTimeSelectListener {
        /** date is the picked date; v is the view the picker was shown from (none: null). */
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The columns shown: year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The earliest and the latest date that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
