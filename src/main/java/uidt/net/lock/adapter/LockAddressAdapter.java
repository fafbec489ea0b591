/*
 * RecyclerView adapter listing locks that colors each row by online status, names it by a per-user
 * rename from the local database when one exists, and supports text filtering. The constructor
 * points both the full list and the shown list at the same list it is given; the filter builds a
 * new list of matches from the full list, or returns the full list for empty input, and
 * publishResults swaps that in as the shown list and redraws. Taps go from each view holder to the
 * listener set by setOnItemClickListener, which should be set before holders are created because
 * each holder captures it at construction.
 */
package uidt.net.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.SpUtils;

public class LockAddressAdapter extends RecyclerView.Adapter<LockAddressAdapter.AddressViewHolder> implements Filterable {
    /**
     * Unfiltered source for filtering; the empty initializer is replaced in the constructor by the
     * caller's list.
     */
    private List<DBLockTable> allItems = new ArrayList<>();
    /**
     * The list currently shown; the item count and binding read only this one.
     */
    private List<DBLockTable> filteredItems;
    private Context mContext;
    private OnItemClickListener mListener;

    /**
     * Both fields keep the caller's list itself, so until the first filter they are one list and
     * outside changes show in both.
     */
    public LockAddressAdapter(List<DBLockTable> items, Context context) {
        filteredItems = items;
        allItems = items;
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // Only exactly 0 gets the offline icon and colors; every other value is drawn as online.
        if (filteredItems.get(position).getIsOnLine() == 0) {//离线
            holder.iconView.setImageResource(R.mipmap.icon_door2);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_cehua_unonline));
            holder.addressView.setTextColor(mContext.getResources().getColor(R.color.color_cehua_unonline));
        } else {//上线
            holder.iconView.setImageResource(R.mipmap.icon_door1);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_cehua_online));
            holder.addressView.setTextColor(mContext.getResources().getColor(R.color.color_cehua_online));
        }

        // The rename lookup is keyed by the login phone saved in preferences, with an empty
        // default, and the lock id, and it queries the database on every bind.
        String user = SpUtils.getString(AppAplication.getAppContext(), "login_phone", "");
        String s = LockDao.queryLockRename(DatabaseHolder.getInstance().getDatabase(), user, filteredItems.get(position).getLockID());
        // Name precedence: a stored rename, else a non-empty lock name, else the detail address as
        // it is, even if empty.
        if (!TextUtils.isEmpty(s)) {
            holder.nameView.setText(s + "");
        } else {
            if (!TextUtils.isEmpty(filteredItems.get(position).getLockname())) {
                holder.nameView.setText(filteredItems.get(position).getLockname());
            } else if (!TextUtils.isEmpty(filteredItems.get(position).getDetailAddr())) {
                holder.nameView.setText(filteredItems.get(position).getDetailAddr());
            } else {
                holder.nameView.setText(filteredItems.get(position).getDetailAddr());
            }
        }

        holder.addressView.setText(filteredItems.get(position).getDetailAddr());
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // 输入的内容
                String charString = constraint.toString();
                List<DBLockTable> resultList;
                // 如果输入的是空文本，填充完整数据
                if (charString.isEmpty()) {
                    resultList = allItems;
                    // 如果输入文本，过滤置顶数据
                } else {
                    List<DBLockTable> filteredList = new ArrayList<>();
                    // A lock with a non-empty name is matched on the name only, and its address is
                    // never searched; the address is checked only for unnamed locks. Matching is a
                    // case-sensitive substring test, e.g. "Room" matches the name "Room 2" but not
                    // "room 2".
                    for (DBLockTable item : allItems) {
                        if (!TextUtils.isEmpty(item.getLockname())) {
                            if (item.getLockname().contains(charString)) {
                                filteredList.add(item);
                            }
                        } else if (!TextUtils.isEmpty(item.getDetailAddr())) {
                            if (item.getDetailAddr().contains(charString)) {
                                filteredList.add(item);
                            }
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is replaced wholesale and the whole list is redrawn, not just the
                // changed rows.
                filteredItems = (List<DBLockTable>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * The listener current at this moment goes into the holder, so a listener set later does not
     * reach holders already created.
     */
    public LockAddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mp = LayoutInflater.from(mContext).inflate(R.layout.layout_cehua_item, parent, false);
        return new LockAddressAdapter.AddressViewHolder(mp, mListener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the row's views and forwards taps and long presses to the captured listener along with
     * the holder's position.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView iconView;
        TextView nameView;
        ImageView doorView;
        TextView addressView;
        private OnItemClickListener mClickListener;

        public AddressViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mClickListener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            iconView = (ImageView) itemView.findViewById(R.id.iv_cehua_small_circle);
            nameView = (TextView) itemView.findViewById(R.id.tv_cehua_address);
            doorView = (ImageView) itemView.findViewById(R.id.iv_cehua_door);
            addressView = (TextView) itemView.findViewById(R.id.tv_cehua_address_small);
        }

        @Override
        public void onClick(View v) {
            mClickListener.onItemClick(v, getPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it is not also delivered as a normal
            // click.
            mClickListener.onItemLongClick(v, getPosition());
            return true;
        }
    }

    /**
     * Receives the tapped row view and the position reported by the holder.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);    // item的点击事件

        public void onItemLongClick(View view, int postion);    // item的长按点击事件
    }
}
