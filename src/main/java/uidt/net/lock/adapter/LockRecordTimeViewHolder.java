/*
 * Header row holder that shows a record's date-time string in its one text view; the records
 * adapter uses it for flag 0.
 */
package uidt.net.lock.adapter;

import android.view.View;
import android.widget.TextView;

import uidt.net.lock.R;
import uidt.net.lock.bean.LockRecord;

public class LockRecordTimeViewHolder extends LockRecordViewHolder {
    public LockRecordTimeViewHolder(View itemView) {
        super(itemView);
        dateTimeView = (TextView) itemView.findViewById(R.id.tv_lock_record_datetime);
    }

    @Override
    public void bind(LockRecord record) {
        dateTimeView.setText(record.getDateTime());
    }
}
