/*
 * Manages the keys of one lock in a mode chosen by the "flag" intent extra. In "normalKey" mode it
 * shows two tabbed fragments, one for usable keys and one for expired keys. In "linshikey" mode it
 * lists temporary keys in a recycler, and any other flag uses that recycler for the knot ("蓝扣")
 * list. initViews reads the extras and configures the views. In the "knotKey" and "linshikey"
 * modes onResume asks the presenter for data, and the presenter answers through
 * loadKeyManagerInfos or loadMsgInfosResult, which filter the data and bind the list. The send
 * button opens a different screen in each mode. An EventBus subscription from initViews to
 * onDestroy closes the screen on code 100.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.a.a.a_2;
import com.zhy.a.a.b_2;
import com.zhy.a.a.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lock.open.com.common.log.LogFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.adapter.FragmentTabAdapter;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.IsActivityFinish;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.KnotKeysInfos;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.fragment.NormalKeyFragment;
import uidt.net.lock.ui.fragment.ShiXiaoKeyFragment;
import uidt.net.lock.ui.mvp.contract.KeyManagerContract;
import uidt.net.lock.ui.mvp.model.KeyManagerModel;
import uidt.net.lock.ui.mvp.presenter.KeyManagerPresenter;

public class KeyManagerActivity extends RxBaseActivity<KeyManagerPresenter, KeyManagerModel> implements KeyManagerContract.View {
    @BindView(R.id.recycler_manager_key)
    RecyclerView recyclerManagerKey;
    @BindView(R.id.tv_jiemian_name)
    TextView tvJieMianName;
    @BindView(R.id.btn_send_key)
    Button btnSendKey;
    @BindView(R.id.rl_no_key)
    RelativeLayout rlNoKey;
    /**
     * In normal mode this comes from the "lockName1" extra; in knot mode it holds the lock ID and
     * is the key passed to queryKeyManagerInfos.
     */
    private String lockName;
    /**
     * Defaults to 1 when the extra is absent; it is only forwarded to SendKeyActivity.
     */
    private int holdNum;
    /**
     * Read from the extra in normal mode and from lockInfos in temporary mode; it is not set in
     * knot mode.
     */
    private String lockId;
    private String address;
    /**
     * Mode selector that every lifecycle and click method branches on.
     */
    private String flag;
    private DBLockTable lockInfos;
    @BindView(R.id.ll_key_manager_reset)
    LinearLayout llKeyManagerReset;
    @BindView(R.id.tab_keymanrage_title)
    TabLayout tabKeyManagerTitle;
    @BindView(R.id.viewpager_keymanager)
    ViewPager viewPagerKeyManager;
    /**
     * Read only when the user role is 1, and forwarded only when the is_fd_or_fk preference is 1,
     * so both can be null when they are sent.
     */
    private String startDate;
    private String endDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_manager;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted to the view's queue so the margins are applied after the tabs built in initViews
        // exist. onStart runs on every return to the screen, so the margins are applied again each
        // time.
        tabKeyManagerTitle.post(new Runnable() {
            @Override
            public void run() {
                //设置tabLayout间距
                AppHelper.setTabStripMargins(tabKeyManagerTitle, 50, 50);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        flag = getIntent().getStringExtra("flag");

        if (flag.equals("normalKey")) {
            lockName = getIntent().getStringExtra("lockName1");
            address = getIntent().getStringExtra("addressName");
            holdNum = getIntent().getIntExtra("holdNum", 1);
            lockId = getIntent().getStringExtra("lockId");
            lockInfos = (DBLockTable) getIntent().getSerializableExtra("lockInfos");

            // Only role 1 receives a start and end date from the caller.
            if (lockInfos.getUserRole() == 1) {
                startDate = getIntent().getStringExtra("startDate");
                endDate = getIntent().getStringExtra("endDate");
            }

        } else if (flag.equals("linshikey")) {
            //临时钥匙
            lockInfos = (DBLockTable) getIntent().getSerializableExtra("lockInfos");
            lockId = lockInfos.getLockID();
        } else {
            //蓝扣
            lockInfos = (DBLockTable) getIntent().getSerializableExtra("lockInfos");
            // In knot mode the lock ID is stored in lockName, which onResume then uses for the
            // query.
            lockName = lockInfos.getLockID();
        }

        recyclerManagerKey.setLayoutManager(new LinearLayoutManager(this));

        //普通钥匙
        if ("normalKey".equals(flag)) {

            // Normal mode shows the tabbed area and hides the plain recycler; the two list modes
            // below do the reverse.
            llKeyManagerReset.setVisibility(View.VISIBLE);
            recyclerManagerKey.setVisibility(View.GONE);
            tvJieMianName.setText(String.valueOf("发放钥匙及管理"));
            btnSendKey.setText(String.valueOf("发放钥匙"));

            List<String> titles = new ArrayList<>();
            titles.add("可用钥匙");
            titles.add("失效钥匙");

            // Fragment order matches title order: index 0 is the usable-key tab and index 1 is the
            // expired-key tab.
            List<Fragment> fragmentList = new ArrayList<>();

            LogFacade.error("LockApp", "KEYMANAGER==" + lockInfos.getUserRole());

            NormalKeyFragment normalKeyFragment = NormalKeyFragment.newInstance(lockId, String.valueOf(lockInfos.getUserRole()));
            ShiXiaoKeyFragment shiXiaoKeyFragment = ShiXiaoKeyFragment.newInstance(lockId, lockInfos, String.valueOf(lockInfos.getUserRole()));
            fragmentList.add(normalKeyFragment);
            fragmentList.add(shiXiaoKeyFragment);
            viewPagerKeyManager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, titles));

            // Builds the tabs from the pager's adapter, so it must come after setAdapter.
            tabKeyManagerTitle.setupWithViewPager(viewPagerKeyManager);


            viewPagerKeyManager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // The text is reset along with visibility because onManagerKeyClick acts only
                    // when the text equals "发放钥匙"; on tab 1 the button is hidden.
                    if (position == 0) {
                        btnSendKey.setVisibility(View.VISIBLE);
                        btnSendKey.setText(String.valueOf("发放钥匙"));
                    } else {
                        btnSendKey.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        } else if (flag.equals("linshikey")) {
            llKeyManagerReset.setVisibility(View.GONE);
            recyclerManagerKey.setVisibility(View.VISIBLE);
            tvJieMianName.setText(String.valueOf("发放临时钥匙及管理"));
            btnSendKey.setText(String.valueOf("发放临时钥匙"));
            //临时钥匙
        } else {
            //蓝扣
            llKeyManagerReset.setVisibility(View.GONE);
            recyclerManagerKey.setVisibility(View.VISIBLE);
            tvJieMianName.setText(String.valueOf("发放蓝扣及管理"));
            btnSendKey.setText(String.valueOf("发放蓝扣"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running this on every resume reloads the list when the user comes back from the send or
        // detail screens. Normal mode has no branch here because its fragments load their own
        // data.
        if ("knotKey".equals(flag)) {
            Log.e("LockApp", "onResume:kekekekekekke");
            mPresenter.queryKeyManagerInfos(lockName, 2);
        } else if (flag.equals("linshikey")) {
            //临时钥匙

            Map<String, String> hashMap = new HashMap<>();
            // The temporary-key query uses the lock's user account and lock id; its result arrives
            // in loadMsgInfosResult.
            hashMap.put("authaccount", lockInfos.getUserAccount());
            hashMap.put("lockid", lockId);
            mPresenter.queryInfosByAuth(2, hashMap);
        }
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model; the query calls in onResume rely on
        // mPresenter.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {
    }

    @OnClick({R.id.ll_back_key_manager, R.id.btn_send_key})
    public void onManagerKeyClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_key_manager:
                finish();
                break;
            case R.id.btn_send_key:
                //需要把锁名称带过去
                if ("normalKey".equals(flag)) {

                    // In normal mode the text check together with the hidden button on tab 1 means
                    // keys can only be sent from the usable-key tab.
                    if ("发放钥匙".equals(btnSendKey.getText().toString().trim())) {
                        Intent intent = new Intent(KeyManagerActivity.this, SendKeyActivity.class);
                        intent.putExtra("lockName", lockName);
                        intent.putExtra("address", address);
                        intent.putExtra("holdNum", holdNum);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("userrole", lockInfos.getUserRole());
                        intent.putExtra("userAccount", lockInfos.getUserAccount());


                        // The preference defaults to 1, so the dates are sent unless it has been
                        // stored as another value.
                        if (SpUtils.getInt(KeyManagerActivity.this, "is_fd_or_fk", 1) == 1) {
                            intent.putExtra("startDate", startDate);
                            intent.putExtra("endDate", endDate);
                        }

                        startActivity(intent);
                    }

                } else if ("linshikey".equals(flag)) {
                    Intent intent = new Intent(KeyManagerActivity.this, TemporaryKeyActivity.class);
                    // The temporary-key screen receives the lock ID under the "lockName1" extra.
                    intent.putExtra("lockName1", lockInfos.getLockID());
                    intent.putExtra("authAccount", lockInfos.getAuthAccount());
                    startActivity(intent);
                } else {
                    // Knot mode passes the whole serialized lock record instead of separate
                    // fields.
                    Intent intent = new Intent(this, SendKnotActivity.class);
                    intent.putExtra("lockInfos", lockInfos);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("LockApp", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the finished activity receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void loadKeyManagerInfos(final KnotKeysInfos infos) {

        // Only state 0 fills the list; any other state is logged and leaves the current adapter in
        // place.
        if (infos.getState() == 0) {

            // The empty-state layout is shown exactly when the list has no items.
            if (infos.getData().size() > 0) {
                rlNoKey.setVisibility(View.GONE);
            } else {
                rlNoKey.setVisibility(View.VISIBLE);
            }

            LogFacade.error("LockApp", "===蓝牙扣==" + infos.getData().size());
            // Rows and clicks both index infos.getData(), the same list given to the adapter, so a
            // position always refers to the shown item.
            a_2<KnotKeysInfos.DataBean> knotAdapter = new a_2<KnotKeysInfos.DataBean>(KeyManagerActivity.this, R.layout.manager_key_item, infos.getData()) {
                @Override
                protected void a(c holder, KnotKeysInfos.DataBean manageKeysBean, int pisition) {
                    holder.a(R.id.iv_icon_ys_key, R.mipmap.icon_bluetooth_key);
                    holder.a(R.id.tv_manager_user_id, infos.getData().get(pisition).getUseraccount());
                    holder.a(R.id.tv_manager_key_count, false);
                    holder.a(R.id.tv_ba, false);
                }
            };
            recyclerManagerKey.setAdapter(knotAdapter);

            knotAdapter.a(new b_2.a() {
                @Override
                public void a(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    Intent intent = new Intent(KeyManagerActivity.this, KnotKeyDetailActivity.class);
                    // The entry is cast to Serializable so it can be sent as an intent extra to
                    // the detail screen.
                    intent.putExtra("knotInfos", (Serializable) infos.getData().get(position));
                    startActivity(intent);

                }

                @Override
                public boolean b(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });

        } else {
            Log.e("LockApp", "loadKeyManagerInfos:cuowu");
        }
    }

    @Override
    public void loadMsgInfosResult(final KeyInfos infos) {

        if (infos.getState() == 0) {
            // The logged-in phone number is compared with each key's account to leave out the
            // user's own keys.
            final String s = SpUtils.getString(this, "login_phone", "");
            final List<KeyInfos.DataBean> filteredKeys = new ArrayList<>();

            // Temporary mode keeps keys of other accounts whose keytype is 1. For example, keytype
            // 1 for another account is kept, while keytype 0 is dropped.
            if ("linshikey".equals(flag)) {

                for (int i = 0; i < infos.getData().size(); i++) {
                    LogFacade.error("LockApp", "user=" + infos.getData().get(i).getUseraccount() + "====" + infos.getData().get(i).getKeytype());
                    if (!s.equals(infos.getData().get(i).getUseraccount()) && infos.getData().get(i).getKeytype() == 1) {
                        filteredKeys.add(infos.getData().get(i));
                    }
                }

            } else {

                // Otherwise a key is kept only if it belongs to another account, its keystate is
                // not 1, its keytype is neither 1 nor 2, and its enableflag is not 0. For example,
                // keystate 0, keytype 0 and enableflag 1 on another account passes.
                for (int i = 0; i < infos.getData().size(); i++) {
                    if (!s.equals(infos.getData().get(i).getUseraccount())  //剔除自己的钥匙
                            && infos.getData().get(i).getKeystate() != 1
                            && infos.getData().get(i).getKeytype() != 2
                            && infos.getData().get(i).getKeytype() != 1     //剔除临时钥匙
                            && infos.getData().get(i).getEnableflag() != 0  //剔除未启用钥匙
                            ) {
                        filteredKeys.add(infos.getData().get(i));
                    }
                }

            }


            // The empty state depends on the filtered list, so it can show even when the server
            // returned keys that were all filtered out.
            if (filteredKeys.size() > 0) {
                rlNoKey.setVisibility(View.GONE);
            } else {
                rlNoKey.setVisibility(View.VISIBLE);
            }


            // Rows index filteredKeys, not infos.getData(), so click positions below line up with
            // what is displayed.
            a_2<KeyInfos.DataBean> keyAdapter = new a_2<KeyInfos.DataBean>(KeyManagerActivity.this, R.layout.manager_key_item, filteredKeys) {
                @Override
                protected void a(c holder, KeyInfos.DataBean manageKeys, int paddingPosition) {
                    holder.a(R.id.iv_icon_ys_key, R.mipmap.icon_key);
                    holder.a(R.id.tv_manager_user_id, filteredKeys.get(paddingPosition).getUseraccount());
                    holder.a(R.id.tv_manager_key_count, true);
                    holder.a(R.id.tv_ba, true);
                    // The count column shows the key's holdkeynum as text.
                    holder.a(R.id.tv_manager_key_count, String.valueOf(filteredKeys.get(paddingPosition).getHoldkeynum()));

                }
            };
            recyclerManagerKey.setAdapter(keyAdapter);

            keyAdapter.a(new b_2.a() {
                @Override
                public void a(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    Intent intent = new Intent(KeyManagerActivity.this, KeyDetailActivity.class);
                    // The filtered entry at the clicked position is passed, matching the row the
                    // user tapped.
                    intent.putExtra("keyInfo", (Serializable) filteredKeys.get(position));
                    startActivity(intent);
                }

                @Override
                public boolean b(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });


        } else {
            // Only the state is logged; the previous list and empty-state view stay as they were.
            Log.e("LockApp", "loadKeyManagerInfos:=state=" + infos.getState());
        }

    }

    /**
     * Delivered on the main thread; only code 100 closes this screen and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsFinish(IsActivityFinish finish) {

        if (finish.getCode() == 100) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen directly and returns true, so the key event is consumed and
            // not passed to super.
            case KeyEvent.KEYCODE_BACK:

                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
