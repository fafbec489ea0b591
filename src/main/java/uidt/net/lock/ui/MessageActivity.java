/*
 * Shows the login account's messages in a list grouped under date headers, with pull-to-refresh.
 * Each load sends the account, read from shared preferences under login_phone, to the presenter.
 * loadMsgInfosResult replaces this account's stored messages with the response and hands the
 * read-back to the presenter. loadAllInfos then builds the display list, adding a header whenever
 * the date prefix changes. The back key and the title back view both finish with RESULT_OK.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uidt.net.lock.R;
import uidt.net.lock.adapter.MessageAdapter;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.MsgInfoBean;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.mvp.contract.MessageContract;
import uidt.net.lock.ui.mvp.model.MessageModel;
import uidt.net.lock.ui.mvp.presenter.MessagePresenter;

public class MessageActivity extends RxBaseActivity<MessagePresenter, MessageModel> implements SwipeRefreshLayout.OnRefreshListener, MessageContract.View {

    @BindView(R.id.recycler_msg_infos)
    RecyclerView recyclerMsgInfos;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    @BindView(R.id.messageActivity_empty_iv)
    ImageView mMessageActivityEmptyIv;
    @BindView(R.id.messageActivity_refresh_srl)
    SwipeRefreshLayout mMessageActivityRefreshSrl;

    /**
     * Filled in initViews and reused by onRefresh and loadMsgInfosResult; it stays empty when no
     * account is stored.
     */
    private String loginPhone = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_messageActivity_title));
        recyclerMsgInfos.setLayoutManager(new LinearLayoutManager(this));
        loginPhone = SpUtils.getString(this, "login_phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("authaccount", loginPhone);
        // Every query in this class passes 0 as the first argument, with a map holding only
        // authaccount.
        mPresenter.queryMsgInfos(0, map);
        //向SwipeRefreshLayout设置监听器
        mMessageActivityRefreshSrl.setOnRefreshListener(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * RESULT_OK is set before finishing, so the launching activity gets that result code from this
     * exit as well.
     */
    @OnClick(R.id.title_leftBack_tv)
    public void onMsgInfoClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * The back key returns RESULT_OK, the same as the title back view, and consumes the event; any
     * other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(RESULT_OK);
            finish();//结束当前的activity的生命周期
            onKeyDown = true;
        }else {
            onKeyDown=super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only written to the log under the LockDebug tag, and nothing is shown on
        // screen.
        Log.e("LockDebug", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    /**
     * A null result only stops the spinner and leaves the stored and displayed data as they were.
     * Otherwise the stored rows for loginPhone are replaced by the response rows, each inserted
     * with 0 and 0 as its last two arguments. The list is then rebuilt through the presenter's
     * queryAllInfos rather than directly from the response.
     */
    @Override
    public void loadMsgInfosResult(KeyInfos infoBeanList) {
        if (infoBeanList != null) {
            //刷新事件结束，隐藏刷新进度条
            mMessageActivityRefreshSrl.setRefreshing(false);
            //删除原有数据，然后插入新的查询到的数据
            // All of this account's rows go, so a message the server no longer sends leaves the
            // list, and an empty response empties it.
            LockDao.deleteMsgByAuthAccount(DatabaseHolder.getInstance().getDatabase(), loginPhone);
            // With a non-empty response the list takes the empty image's place before the rows are
            // inserted.
            if (infoBeanList.getData().size() > 0) {
                recyclerMsgInfos.setVisibility(View.VISIBLE);
                mMessageActivityEmptyIv.setVisibility(View.GONE);
                if (infoBeanList.getData().size() > 0) {
                    for (int i = 0; i < infoBeanList.getData().size(); i++) {
                        //插入数据
                        LockDao.insertMsgInfo(DatabaseHolder.getInstance().getDatabase(), infoBeanList.getData().get(i), 0, 0);
                    }
                    // The account's stored messages are read back once, after every row has been
                    // inserted.
                    mPresenter.queryAllInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
                }
            } else {
                // An empty response shows the empty image.
                recyclerMsgInfos.setVisibility(View.GONE);
                mMessageActivityEmptyIv.setVisibility(View.VISIBLE);
            }
        } else {
            //刷新事件结束，隐藏刷新进度条
            mMessageActivityRefreshSrl.setRefreshing(false);
        }
    }

    /**
     * Header entries are bare MsgInfoBean objects that carry only a 10-character date in
     * applytime. For example, items whose applytime starts with day A, A, B give the list: header
     * A, item, item, header B, item. An empty list shows the empty image instead.
     */
    @Override
    public void loadAllInfos(List<MsgInfoBean> datas) {
        List<MsgInfoBean> beanList = new ArrayList<>();
        if (datas.size() > 0) {
            recyclerMsgInfos.setVisibility(View.VISIBLE);
            mMessageActivityEmptyIv.setVisibility(View.GONE);
            // The first header is added before the loop, so inside the loop a header is added only
            // when the prefix changes.
            String oldDate = datas.get(0).getApplytime().substring(0, 10);
            MsgInfoBean infoBean = new MsgInfoBean();
            infoBean.setApplytime(oldDate);
            beanList.add(infoBean);
            // 日期变化时插入一条日期标题
            for (int i = 0; i < datas.size(); i++) {
                // A value of 10 characters or fewer never starts a header; its item is listed
                // under the current one.
                if (datas.get(i).getApplytime().length() > 10) {
                    if (!(oldDate.equals(datas.get(i).getApplytime().substring(0, 10)))) {
                        String timeDate = datas.get(i).getApplytime().substring(0, 10);
                        MsgInfoBean infoBeans = new MsgInfoBean();
                        infoBeans.setApplytime(timeDate);
                        beanList.add(infoBeans);
                        oldDate = timeDate;
                    }
                }
                // Every input item is added once, in input order, after any header it triggers.
                // Grouping therefore relies on the input order, and equal days that are not
                // adjacent get separate headers.
                beanList.add(datas.get(i));
            }

            // A new adapter replaces the old one on every call.
            MessageAdapter messageAdapter = new MessageAdapter(this, beanList);
            recyclerMsgInfos.setAdapter(messageAdapter);
        } else {
            recyclerMsgInfos.setVisibility(View.GONE);
            mMessageActivityEmptyIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 combined with RESULT_OK reloads. The account is read into a local
        // variable, so the loginPhone field is not updated here.
        if ((requestCode == 1111) && (resultCode == RESULT_OK)) {
            String loginPhone = SpUtils.getString(mContext, "login_phone", "");
            Map<String, String> map = new HashMap<>();
            map.put("authaccount", loginPhone);
            mPresenter.queryMsgInfos(0, map);
        }
    }

    /**
     * Repeats the initial query with the cached account. loadMsgInfosResult turns the spinner off
     * for a null result and for a non-null one alike.
     */
    @Override
    public void onRefresh() {
        //进度条开始转圈
        mMessageActivityRefreshSrl.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("authaccount", loginPhone);
        mPresenter.queryMsgInfos(0, map);
    }
}
