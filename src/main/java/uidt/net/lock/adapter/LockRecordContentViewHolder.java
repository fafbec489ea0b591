/*
 * Row holder for one lock record that shows its time in the start slot, the end slot or both
 * depending on the open mode, and picks an icon from the record's lock type.
 */
package uidt.net.lock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uidt.net.lock.R;
import uidt.net.lock.bean.LockRecord;

public class LockRecordContentViewHolder extends LockRecordViewHolder {
    public LockRecordContentViewHolder(View itemView) {
        // Only the flag and the two time views are looked up here; dateTimeView stays null in this
        // holder.
        super(itemView);
        flagView = (ImageView) itemView.findViewById(R.id.iv_flag_item);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_starttime_itme);
        endTimeView = (TextView) itemView.findViewById(R.id.tv_endtime_itme);

    }

    @Override
    public void bind(LockRecord record) {
        // Open mode 21 fills only start and 22 fills only end, with --:-- in the other slot. Any
        // other mode (3, a key's 0, a fob's 4, ...) puts the time in both slots.
        if (record.getOpenmode().equals("21")) {
            startTimeView.setText(record.getTime());
            endTimeView.setText("--:--");
        } else if (record.getOpenmode().equals("22")) {
            startTimeView.setText("--:--");
            endTimeView.setText(record.getTime());
        } else {
            startTimeView.setText(record.getTime());
            endTimeView.setText(record.getTime());
        }
        // Lock types are compared with the literal first, so a null type is harmless; an unmatched
        // type sets no icon, and a recycled row keeps the icon of its previous record.
        if ("手机".equals(record.getLockType())) {
            flagView.setImageResource(R.mipmap.icon_iphone);
        } else if ("云扣".equals(record.getLockType())) {
            flagView.setImageResource(R.mipmap.icon_yunkou);
        } else if ("钥匙".equals(record.getLockType())) {
            flagView.setImageResource(R.mipmap.icon_key_1);
        }
    }
}
