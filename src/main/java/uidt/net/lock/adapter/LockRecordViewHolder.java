/*
 * Shared base for lock record rows that declares all four view fields and the bind step each
 * subclass must supply; each subclass assigns only the fields it uses.
 */
package uidt.net.lock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uidt.net.lock.bean.LockRecord;

public abstract class LockRecordViewHolder extends RecyclerView.ViewHolder {
    public TextView dateTimeView;
    public ImageView flagView;
    public TextView startTimeView;
    public TextView endTimeView;

    public LockRecordViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(LockRecord record);
}
