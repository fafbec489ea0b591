/*
 * Shared base for message rows that declares every view field either subclass may use and the bind
 * step, which receives a context for resources; each subclass sets only its own fields and leaves
 * the rest null.
 */
package uidt.net.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uidt.net.lock.bean.MsgInfoBean;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public RelativeLayout contentLayout;
    public TextView agreeView;
    public TextView refuseView;
    public TextView statusView;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Context context, MsgInfoBean msg);
}
