/*
 * Row holder for one access request that shows its time and a sentence built from the requester
 * and address, with agree and refuse buttons and a tap area that opens the detail screen. bind
 * resets the row to the undecided state and wires each button to submitApproval with its action
 * code; a reply with a non-null body and state 0 hides both buttons and shows the agreed or
 * refused text. The tap handler reads that status text back, so the detail screen opens only while
 * no decision is shown in this row. The context must be an Activity, because it is cast for
 * runOnUiThread and startActivityForResult.
 */
package uidt.net.lock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.MsgInfoBean;
import uidt.net.lock.ui.MessageDetailActivity;

public class MessageContentViewHolder extends MessageViewHolder {

    public MessageContentViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_msg_content_item_two_time);
        contentView = (TextView) itemView.findViewById(R.id.tv_shenqing_content);

        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        agreeView = (TextView) itemView.findViewById(R.id.tv_msg_infos_tongyi);
        refuseView = (TextView) itemView.findViewById(R.id.tv_msg_infos_jujue);
        statusView = (TextView) itemView.findViewById(R.id.tv_yi_agree_or_refuse);
    }

    @Override
    public void bind(Context context, MsgInfoBean msg) {
        // Characters 11 to 15 are shown, e.g. a "yyyy-MM-dd HH:mm:ss" value gives HH:mm; a time of
        // 11 to 15 characters throws StringIndexOutOfBoundsException, and a time of 10 or fewer
        // leaves both texts as they were.
        if (msg.getApplytime().length() > 10) {
            timeView.setText(msg.getApplytime().substring(11, 16));
            contentView.setText(context.getResources().getString(R.string.s_messageActivity_left) + msg.getUseraccount() + context.getResources().getString(R.string.s_messageActivity_middle) + msg.getDetailaddr() + context.getResources().getString(R.string.s_messageActivity_right));
        }
        // The reset matters because holders are recycled: a row that showed a decision would
        // otherwise keep it for the next message.
        agreeView.setVisibility(View.VISIBLE);
        refuseView.setVisibility(View.VISIBLE);
        statusView.setText("");
        statusView.setVisibility(View.GONE);
        // The listeners are replaced on every bind, so they always capture the message currently
        // bound.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval(context, msg, 0);
            }
        });
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval(context, msg, 1);
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = statusView.getText().toString().trim();
                // The status text is empty after each bind and holds one of these two strings only
                // after a successful reply.
                if (!context.getResources().getString(R.string.s_messageActivity_hasAgreed).equals(text) && !context.getResources().getString(R.string.s_messageActivity_hasRefused).equals(text)) {
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    // The whole message goes along as the extra, so MsgInfoBean has to be a type
                    // putExtra accepts.
                    intent.putExtra("keySqInfos", msg);
                    ((Activity) context).startActivityForResult(intent, 1111);
                }
            }
        });
    }

    // action: 0 agrees to the request, anything else refuses it
    private void submitApproval(final Context context, final MsgInfoBean sqInfos, final int action) {
        // Sends the request's key id, account, start and expiry dates and holder count with the
        // action code; enqueue runs the call asynchronously.
        ApiClient.createService(LockApi.class).verifyKey(sqInfos.getKeyid(), sqInfos.getUseraccount(), sqInfos.getStartdate(), sqInfos.getExpireddate(),
                sqInfos.getHoldkeynum(), action).enqueue(new Callback<AllCommonBean>() {
            @Override
            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {

                AllCommonBean body = response.body();
                // A null body or any nonzero state leaves the buttons visible and usable.
                if (body != null && body.getState() == 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches hide the buttons the same way; only the status string
                            // differs.
                            if (action == 0) {
                                agreeView.setVisibility(View.GONE);
                                refuseView.setVisibility(View.GONE);
                                statusView.setText(context.getResources().getString(R.string.s_messageActivity_hasAgreed));
                                statusView.setTextColor(context.getResources().getColor(R.color.color_btn_select));
                                statusView.setVisibility(View.VISIBLE);
                            } else {
                                agreeView.setVisibility(View.GONE);
                                refuseView.setVisibility(View.GONE);
                                statusView.setText(context.getResources().getString(R.string.s_messageActivity_hasRefused));
                                statusView.setTextColor(context.getResources().getColor(R.color.color_btn_select));
                                statusView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AllCommonBean> call, Throwable t) {
                // Failures are only printed, and the row stays undecided.
                t.printStackTrace();
            }
        });
    }
}
