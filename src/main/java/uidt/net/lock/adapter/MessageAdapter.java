/*
 * Adapter for the message list that interleaves date header rows with request rows, choosing the
 * row type from the length of each message's apply time. Type 0 gets a time header holder and type
 * 1 a content holder; binding passes the adapter's context on so the holder can read strings and
 * start screens.
 */
package uidt.net.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.bean.MsgInfoBean;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private Context context;
    private List<MsgInfoBean> messages;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MsgInfoBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly 10 characters gives 0 and any other length, e.g. 16, gives 1; a null apply time
        // throws NullPointerException.
        int i = messages.get(position).getApplytime().length() == 10 ? 0 : 1;
        return i;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = null;
        // getItemViewType yields only 0 or 1, so these two cases cover every row.
        switch (viewType) {
            case 0:
                holder = new MessageTimeViewHolder(inflater.inflate(R.layout.msg_time_item_one, parent, false));
                break;

            case 1:
                holder = new MessageContentViewHolder(inflater.inflate(R.layout.msg_content_item_two, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(context, messages.get(position));
    }
}
