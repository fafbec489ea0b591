/*
 * Lists the keys of one lock that are still usable and held by someone other than the logged-in
 * account. newInstance stores the lock id and user role as arguments, and initView reads them back
 * together with the stored login phone. Each onResume sends a presenter query built from those
 * three values. loadMsgInfosResult filters the returned keys, installs a new adapter and toggles
 * an empty-state layout. Tapping a row opens KeyDetailActivity for that key.
 */
package uidt.net.lock.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zhy.a.a.a.c;
import com.zhy.a.a.a_2;
import com.zhy.a.a.b_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lock.open.com.common.bus.Command;
import lock.open.com.common.log.LogFacade;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseFragment;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.ui.KeyDetailActivity;
import uidt.net.lock.ui.fragment.contract.NormalKeyContract;
import uidt.net.lock.ui.fragment.model.NormalKeyModel;
import uidt.net.lock.ui.fragment.presenter.NormalKeyPresenter;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.SharedPrefsUtils;

public class NormalKeyFragment extends RxBaseFragment<NormalKeyPresenter, NormalKeyModel> implements NormalKeyContract.View {

    @BindView(R.id.recycler_manager_normal_key)
    RecyclerView recyclerManagerNormalKey;
    @BindView(R.id.rl_normal_no_key)
    RelativeLayout rlNormalNoKey;
    private String lockId, userRole;
    private String loginPhone;

    /**
     * The argument keys "lockId" and "userrole" must match the ones read in initView, or those
     * fields come back null.
     */
    public static NormalKeyFragment newInstance(String lockId, String userRole) {
        Bundle args = new Bundle();
        args.putString("lockId", lockId);
        args.putString("userrole", userRole);
        NormalKeyFragment fragment = new NormalKeyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_normal_key;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        lockId = getArguments().getString("lockId");
        userRole = getArguments().getString("userrole");
        loginPhone = SharedPrefsUtils.getString(getContext(), "login_phone", "");
        recyclerManagerNormalKey.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the list is fetched again after
        // returning from KeyDetailActivity. The leading 2 is passed to the presenter as-is.
        Map<String, String> maps = new HashMap<>();
        maps.put("authaccount", loginPhone);
        maps.put("lockid", lockId);
        maps.put("userrole", userRole);
        mPresenter.queryInfosByAuth(2, maps);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        LogFacade.error("ABC","NormalKeyFragment="+msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void onReceive(Command command) {

    }

    @Override
    public void loadKeyManagerDeleteInfosResult(AllCommonBean allCommonBean) {

    }

    @Override
    public void loadMsgInfosResult(KeyInfos keyInfos) {
        // Only state 0 rebuilds the list. Any other state is only logged, and whatever adapter was
        // set before stays on screen.
        if (keyInfos.getState() == 0) {
            // This reads the phone from preferences again instead of using loginPhone, with the
            // same empty default.
            String phone = SharedPrefsUtils.getString(getContext(), "login_phone", "");
            List<KeyInfos.DataBean> list = new ArrayList<>();
            for (int i = 0; i < keyInfos.getData().size(); i++) {
                LogFacade.error("ABC","=-=-fangsong=-=-=-=-=" + keyInfos.getData().get(i).getKeyholder());
                String str = DateUtils2.formatRemainingTime(DateUtils2.getCurrentDateTime(), keyInfos.getData().get(i).getExpireddate());
                // A key is kept only when all five tests pass: its holder is not the logged-in
                // phone, keystate is not 1, keytype is not 2, the remaining-time text is not 已过期
                // ("expired"), and enableflag is not 0. Example: keystate 0, keytype 1 and
                // enableflag 1, with a future date and another holder, is kept. The same key with
                // keystate 1 is dropped here and matches ShiXiaoKeyFragment's filter instead.
                if (!phone.equals(keyInfos.getData().get(i).getKeyholder()) &&
                        keyInfos.getData().get(i).getKeystate() != 1 && keyInfos.getData().get(i).getKeytype() != 2 && !"已过期".equals(str) && keyInfos.getData().get(i).getEnableflag() != 0) {
                    list.add(keyInfos.getData().get(i));
                }
            }
            // An empty result shows rlNormalNoKey, and the RecyclerView still receives a new,
            // empty adapter below.
            if (list.size() > 0) {
                rlNormalNoKey.setVisibility(View.GONE);
            } else {
                rlNormalNoKey.setVisibility(View.VISIBLE);
            }
            // A fresh adapter is built over the filtered list on each response. The row callback
            // reads its bean from c_3 by lastIndex rather than using the advertsBean parameter.
            final a_2<KeyInfos.DataBean> lockDetailAdapter = new a_2<KeyInfos.DataBean>(getContext(), R.layout.manager_key_item, list) {
                @Override
                protected void a(c holder, KeyInfos.DataBean advertsBean, int lastIndex) {
                    holder.a(R.id.iv_icon_ys_key, R.mipmap.icon_key);
                    LogFacade.error("ABC","fangsong ded====" + c_3.get(lastIndex).getKeyholder());
                    holder.a(R.id.tv_manager_user_id, c_3.get(lastIndex).getKeyholder());
                    holder.a(R.id.tv_manager_key_count, false);
                    holder.a(R.id.tv_ba, false);
                    holder.a(R.id.tv_manager_key_count, String.valueOf(c_3.get(lastIndex).getHoldkeynum()));
                }
            };
            recyclerManagerNormalKey.setAdapter(lockDetailAdapter);
            // The click listener is attached after setAdapter. Its position indexes list, the same
            // filtered list given to the adapter.
            lockDetailAdapter.a(new b_2.a() {
                @Override
                public void a(View view, RecyclerView.ViewHolder holder, int position) {//短按触发事件
                    Intent intent = new Intent(getContext(), KeyDetailActivity.class);
                    // The cast requires KeyInfos.DataBean to be Serializable; otherwise the tap
                    // throws ClassCastException.
                    intent.putExtra("keyInfo", (Serializable) list.get(position));
                    startActivity(intent);

                }

                @Override
                public boolean b(View view, RecyclerView.ViewHolder holder, int position) {

                    return false;
                }
            });
        } else {
            Log.e("ABC","loadKeyManagerInfos:=state=" + keyInfos.getState());
        }
    }

    @Override
    public void enableKeyIdResult(AllCommonBean allCommonBean) {

    }
}
