/*
 * Header row holder for the message list that shows the apply time unchanged; MessageAdapter uses
 * it for 10-character times.
 */
package uidt.net.lock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import uidt.net.lock.R;
import uidt.net.lock.bean.MsgInfoBean;

public class MessageTimeViewHolder extends MessageViewHolder {
    public MessageTimeViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_msg_time_item_one);
    }

    @Override
    public void bind(Context context, MsgInfoBean msg) {
        titleView.setText(msg.getApplytime());
    }
}
