/*
 * Adapter for a lock's open records that mixes date header rows with record rows, choosing each
 * row's layout from its flag. getItemViewType returns the flag, onCreateViewHolder maps 0 to a
 * time holder and 1 to a content holder, and onBindViewHolder lets the holder fill itself through
 * bind.
 */
package uidt.net.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.bean.LockRecord;

public class LockRecordAdapter extends RecyclerView.Adapter<LockRecordViewHolder> {
    private List<LockRecord> records = new ArrayList<>();
    private LayoutInflater inflater;

    public LockRecordAdapter(Context context, List<LockRecord> records) {
        // The caller's list is kept by reference, so changes to it need a notify call to be shown.
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return records.get(position).getFlag();
    }

    @Override
    public LockRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LockRecordViewHolder holder = null;
        // Only flags 0 and 1 have layouts; any other flag makes this method return null.
        switch (viewType) {
            case 0:
                holder = new LockRecordTimeViewHolder(inflater.inflate(R.layout.lock_record_item_one, parent, false));
                break;
            case 1:
                holder = new LockRecordContentViewHolder(inflater.inflate(R.layout.lock_record_item_two, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(LockRecordViewHolder holder, int position) {
        holder.bind(records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

}
