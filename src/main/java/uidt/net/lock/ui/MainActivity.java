/*
 * Hosts the main lock screen: a ViewPager with one MainLockFragment per stored lock, plus a side
 * drawer, an unread-message badge and a refresh button. initViews starts a version check, an
 * unread-message query and a load from the local database. The view callbacks below then receive
 * the presenter's results. loadAllInfos rebuilds the fragments and lockBeans lists, which the
 * pager adapter and the EventBus handlers share by index. loadKeyInfos writes a server key list to
 * the database and reloads the pages once insertedCount reaches keyCount. A key-count check can
 * first demand an SMS code in a dialog, and EventBus events remove a lock's page or switch to a
 * page picked in the drawer.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.AuthResult;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.DeleteResult;
import uidt.net.lock.bean.FragmentCanShuBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.bean.ResetUserBean;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.util.UpdateUtils;
import uidt.net.lock.ui.fragment.LeftFragment;
import uidt.net.lock.ui.fragment.MainLockFragment;
import uidt.net.lock.ui.mvp.contract.MainContract;
import uidt.net.lock.ui.mvp.model.MainModel;
import uidt.net.lock.ui.mvp.presenter.MainPresenter;

/**
 * Implements the presenter's view contract; every result from MainPresenter comes back through one
 * of the overridden callbacks below on this instance.
 */
public class MainActivity extends RxBaseActivity<MainPresenter, MainModel> implements MainContract.View {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    // 0:直接插入钥匙数据 1:刷新时先删除再插入
    private int refreshMode = 0;

    private boolean loadingKeys = true;
    /**
     * Number of keys in the last server list; loadInsertLockInfosResult compares insertedCount
     * against it to know when every requested insert has reported back.
     */
    private int keyCount = 0;
    private String loginPhone;
    /**
     * Built together with lockBeans in loadAllInfos; index i here is the page for the lock at
     * index i there, so any removal must hit both lists at the same index.
     */
    private List<Fragment> fragments;
    private Dialog verifyDialog;
    /**
     * Insert completions counted since the last reload; reset to 0 when it reaches keyCount so the
     * next key list starts counting from zero.
     */
    private int insertedCount = 0;
    /**
     * Send-code button inside the verification dialog; the type-1 countdown rewrites its text,
     * colours and clickability while it runs.
     */
    private TextView codeButton;
    /**
     * SMS resend countdown, replaced on every send-code click and cancelled in onDestroy.
     */
    private ButtonCountdown downCount;
    private MainPagerAdapter mAdapter;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    /**
     * Spin animation on the refresh icon; the type-2 countdown stops it when that countdown
     * finishes.
     */
    private Animation refreshAnimation;
    // 登录类型
    private int loginMode = 1;
    private List<FragmentCanShuBean> lockBeans;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    // 传递过来的ble对象集合
    private List<BleBean> bleList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Guarded because EventBus throws when an already registered subscriber registers again;
        // registration lets this activity receive the delete, reset and page-switch events handled
        // below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 获取手机的登录类型
        loginMode = SpUtils.getInt(this, "is_fd_or_fk", 1);

        // 查询版本升级
        int versionCode = AppHelper.getVersionCode(this);
        // Sends the integer version code with the platform tag; loadVersionUpResult compares the
        // server's version against the same local code.
        mPresenter.versionUp("ANDROIDAPP", versionCode);

        // 获取登录手机号
        loginPhone = SpUtils.getString(this, "login_phone", "");
        // 获取传递过来的对象
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
        // 查询未阅读的消息
        Map<String, String> msgParams = new HashMap<>();
        msgParams.put("authaccount", loginPhone);
        // Page 0 of the unread messages for this account; loadMsgInfosResult shows the badge if
        // any item comes back.
        mPresenter.queryMsgInfos(0, msgParams);

        // 获取钥匙信息显示到页面上
        loadingKeys = true;
        // Pages are first drawn from what is already stored locally, before any server key
        // download.
        mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConfig.currentUserName != null) {
                // Two-press exit for a logged-in user: a press more than 1500 ms after the last
                // recorded one only stores the time and shows a hint. Example: a press at uptime
                // 10000 shows the toast, and a press at 10800 (800 ms later) falls through to the
                // disconnect and exit. Since time starts at 0, the first press shows the hint
                // unless the device has been up for 1.5 s or less.
                if (SystemClock.uptimeMillis() - time > 1500) {
                    time = SystemClock.uptimeMillis();
                    Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
                    return keyBack;
                }
                // Disconnects every BLE link, but only when the current user's device reports as
                // connected.
                if (BleController.getInstance().isConnected(AppConfig.currentUserName)) {
                    BleController.getInstance().disconnectAll();
                }
                AppManager.getInstance().exitApp();
            }
            // Reached after the exit path, and also when no user name is set, in which case the
            // task is only sent to the background.
            moveTaskToBack(true);
            keyBack = true;
        } else {
            keyBack = super.onKeyDown(keyCode, event);
        }
        return keyBack;
    }

    /**
     * Uptime of the last back press that showed the exit hint; compared in onKeyDown.
     */
    private long time = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initViews. Cancelling both timers keeps their
        // callbacks from touching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (downCount != null) {
            downCount.cancel();
            downCount = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Reads pages live from the activity's fragments list, so that list must already be changed
     * when notifyDataSetChanged is called.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {

        MainActivity activity;

        @Override
        public Fragment getItem(int position) {
            return activity.fragments.get(position);
        }

        @Override
        public int getCount() {
            return activity.fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a page removed from fragments also leaves the screen instead of staying cached at
            // its old position.
            return POSITION_NONE;
        }

        protected MainPagerAdapter(FragmentManager fm, MainActivity activity) {
            super(fm);
            this.activity = activity;
        }
    }

    @OnClick({R.id.iv_sy_add, R.id.iv_sy_member, R.id.iv_tongzhi, R.id.iv_refresh})
    public void onMainClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sy_add:
                // Each tap builds a new drawer fragment that replaces the previous one, handing it
                // the BLE list received at launch.
                LeftFragment leftFragment = LeftFragment.newInstance("flags", bleList);
                getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, leftFragment).commit();
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_sy_member:
                Intent intent = new Intent(MainActivity.this, MyActivity.class);
                // The cast is needed because the field is typed as the List interface while the
                // extra needs a Serializable.
                intent.putExtra("mBlesList", (Serializable) bleList);
                startActivity(intent);
                break;
            case R.id.iv_tongzhi:
                Intent intentMsg = new Intent(MainActivity.this, MessageActivity.class);
                // Request code 1222 is matched in onActivityResult, which re-queries unread
                // messages when MessageActivity finishes with RESULT_OK.
                startActivityForResult(intentMsg, 1222);
                break;
            case R.id.iv_refresh:
                // 开启刷新动画
                refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_refresh);
                ivRefresh.startAnimation(refreshAnimation);
                refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // A four-second type-2 countdown whose onFinish stops the spin, so the
                        // icon stops after about 4 s whether or not the server has answered.
                        refreshTimer = new ButtonCountdown(4000, 1000, 2);
                        refreshTimer.start();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Stops the countdown if the animation ends first, and clears the field so
                        // onDestroy finds nothing left to cancel.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer = null;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // 重新请求获取服务器钥匙
                refreshMode = 1;
                // With refreshMode 1, loadKeyInfos deletes each key's stored row by lkid before
                // inserting it again, so keys that are already stored are not added twice.
                mPresenter.queryKeyInfos(loginPhone, 1, "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1222 && resultCode == RESULT_OK) {
            // 查询未阅读的消息
            Map<String, String> msgParams = new HashMap<>();
            msgParams.put("authaccount", loginPhone);
            mPresenter.queryMsgInfos(0, msgParams);
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only written to the log; nothing is shown to the user from this callback.
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void enableKeyIdResult(AllCommonBean allCommonBean) {
        Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadInsertLockInfosResult(String result) {
        // Called once for each insert requested in loadKeyInfos. Example: with 3 keys, the third
        // call makes insertedCount 3, equal to keyCount, so the counter resets and the pages
        // reload from the database once rather than three times.
        insertedCount++;
        if (keyCount == insertedCount) {
            insertedCount = 0;
            // 获取钥匙信息显示到页面上
            mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
        }
    }

    @Override
    public void loadKeyInfos(KeyInfos keyInfos) {
        // keyCount is set before the inserts are requested so the completion count in
        // loadInsertLockInfosResult has its target.
        keyCount = keyInfos.getData().size();
        if (refreshMode == 0) {
            // 把服务器数据插入到数据库
            // 返回插入的库数据表
            for (int i = 0; i < keyInfos.getData().size(); i++) {
                // Mode 0 inserts without deleting first; loadKeysCounts sets this mode whenever
                // its count check succeeds.
                mPresenter.returnInsertLockInfos(DatabaseHolder.getInstance().getDatabase(),
                        keyInfos.getData().get(i), null, 0, 0);

                // 循环插入记录表
                String lastOpenTime = DateUtils2.getCurrentDate();
                // Each key also gets a lock record row stamped with the current date, keyed by the
                // key's account, lock id and key id.
                LockDao.insertLockRecord(DatabaseHolder.getInstance().getDatabase(),
                        keyInfos.getData().get(i).getUseraccount(),
                        lastOpenTime, keyInfos.getData().get(i).getLockid(),
                        keyInfos.getData().get(i).getKeyid(), 0);
            }
        } else {
            // 刷新数据
            for (int i = 0; i < keyInfos.getData().size(); i++) {
                // 删除库数据表
                LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(),
                        keyInfos.getData().get(i).getLkid());

                // 返回插入的库数据表
                mPresenter.returnInsertLockInfos(DatabaseHolder.getInstance().getDatabase(),
                        keyInfos.getData().get(i), null, 0, 0);
                // 循环插入记录表
                String lastOpenTime = DateUtils2.getCurrentDate();
                LockDao.insertLockRecord(DatabaseHolder.getInstance().getDatabase(),
                        keyInfos.getData().get(i).getUseraccount(),
                        lastOpenTime, keyInfos.getData().get(i).getLockid(),
                        keyInfos.getData().get(i).getKeyid(), 0);
            }
        }


        loadingKeys = false;
        // An empty list requests no insert, so loadInsertLockInfosResult never fires; the database
        // is queried directly so the pager still reflects what is stored.
        if (keyCount == 0) {
            // 获取钥匙信息显示到页面上
            mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
        }
    }

    @Override
    public void loadAllInfos(List<DBLockTable> lockInfos) {
        // One page per lock; lockBeans and fragments share the index, as onDeleteUserThread and
        // onResetUserThread read them. Each page finds its lock by the key id in its arguments.
        lockBeans = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < lockInfos.size(); i++) {
            FragmentCanShuBean lockBean = new FragmentCanShuBean();
            lockBean.setDbLockTable(lockInfos.get(i));
            lockBean.setIsOnLine(lockInfos.get(i).getIsOnLine());
            lockBeans.add(lockBean);
            Bundle args = new Bundle();
            args.putString("keyId", lockInfos.get(i).getKeyID());
            MainLockFragment fragment = new MainLockFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // A new adapter on every load replaces the old one, so the pager shows exactly the rebuilt
        // list.
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void loadKeysCounts(QueryKeyCounts queryKeyCounts) {
        // State 0 means the check passed, and the message then carries the number of keys needing
        // verification; it must parse as an integer or Integer.valueOf throws
        // NumberFormatException.
        if (queryKeyCounts.getState() == 0) {
            // Back to plain insert mode, because keys fetched after this check are written without
            // deleting first.
            refreshMode = 0;
            int needYanzhengCount = Integer.valueOf(queryKeyCounts.getMessage());
            if (needYanzhengCount > 0) {
                // 弹出对话框
                verifyDialog = new Dialog(this, R.style.Theme_Transparent);
                // Only the cancel and confirm buttons close the dialog; touches outside it are
                // ignored.
                verifyDialog.setCanceledOnTouchOutside(false);
                View view = UpdateDialogUtils.showWideDialog(this, R.layout.dialog_main_yanzheng, verifyDialog);
                TextView etDialogName = (TextView) view.findViewById(R.id.tv_dialog_main_text);
                etDialogName.setText("重新安装APP或更换手机后登录，\t需要重新下载钥匙");
                codeButton = (TextView) view.findViewById(R.id.tv_hq_main_yzm);
                EditText etCode = (EditText) view.findViewById(R.id.et_main_yzm);
                TextView tvQueding = (TextView) view.findViewById(R.id.tv_queding);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyDialog.dismiss();
                    }
                });
                tvQueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty or whitespace-only codes are rejected here without sending a
                        // request.
                        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                            Toast.makeText(mContext, "验证码信息不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            String yzmCode = etCode.getText().toString().trim();
                            mPresenter.vertifyCodeInfos(loginPhone, yzmCode);
                        }
                    }
                });

                codeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A 120 s countdown ticking each second that keeps this button disabled
                        // until it finishes.
                        downCount = new ButtonCountdown(120000, 1000, 1);
                        downCount.start();
                        mPresenter.sendSmsInfos(loginPhone, 2);
                    }
                });
                verifyDialog.show();
                AppHelper.toggleKeyboardOnDismiss(this, verifyDialog);
            } else {
                // No key needs verification, so the key list is requested straight away.
                mPresenter.queryKeyInfos(loginPhone, 1, "");
            }
        } else {
            Toast.makeText(mContext, "" + queryKeyCounts.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadSmsResult(AllCommonBean allCommonBean) {

    }

    @Override
    public void loadVertifyCodeInfos(AllCommonBean allCommonBean, String qxCount) {
        if (allCommonBean.getState() == 0) {
            verifyDialog.dismiss();
            // Passes mode 0 and the count from the verification result. refreshMode is still 0
            // from loadKeysCounts, so the returned keys are inserted without deletes.
            mPresenter.queryKeyInfos(loginPhone, 0, qxCount);
        } else {
            Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadResetResult(AllCommonBean allCommonBean) {
        Toast.makeText(mContext, "" + allCommonBean.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadVersionUpResult(UpdateApp updateApp) {
        if (updateApp.getState() == 0) {
            // The server version string must parse as a number; it is compared as a float with the
            // integer version code. For example, a local 11 against "12" gives 11 < 12.0 and opens
            // the update dialog.
            String vision = updateApp.getData().getVersion();
            // 如果当前版本小于服务器版本Version
            if (AppHelper.getVersionCode(this) < Float.valueOf(vision)) {
                // 更新（要通过动态取得权限）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //6.0才用动态权限
                    requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                //是否是wifi网络
                if (NetworkUtils.isWifiConnected(this)) {
                    //传递版本信息更新的对象
                    UpdateUtils.showUpdateDialog(this, "发现新版本！请及时更新\n当前版本为:" + AppHelper.getVersionName(this), updateApp.getData().getDownloadurl());
                } else {
                    // Both branches show the same dialog with the same download link; only the
                    // wording changes when the connection is not Wi-Fi.
                    UpdateUtils.showUpdateDialog(this, "当前不是WIFI网络，是否进行版本升级？\n当前版本为:" + AppHelper.getVersionName(this), updateApp.getData().getDownloadurl());
                }
            }
        }
    }

    @Override
    public void loadMsgInfosResult(KeyInfos keyInfos) {
        if (keyInfos.getState() == 0) {
            // Any returned item shows the badge; a non-zero state leaves its visibility as it was.
            if (keyInfos.getData().size() > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
            } else {
                tvMsgCount.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void upLockRecordResult(AllCommonBean allCommonBean) {

    }

    @Override
    public void authResult(AuthResult authResult) {

    }

    @Override
    public void loadUserRole(int roleResult) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteUserThread(DeleteResult resetUser) {
        // 删除本地数据
        String keyIdResult = resetUser.getMessageResult();
        // The event's message string is used both as the lkid for the local delete and as the key
        // ID matched against each page below.
        LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), keyIdResult);
        // 通知服务器
        mPresenter.enableKey(keyIdResult, 2);

        // lockBeans and mAdapter are set only in loadAllInfos, so this handler expects a page load
        // to have happened. Stepping i back after a removal re-checks the element that shifted
        // into slot i, so adjacent matches are all removed.
        for (int i = 0; i < lockBeans.size(); i++) {
            if (resetUser.getMessageResult().equals(lockBeans.get(i).getDbLockTable().getKeyID())) {
                // The fragment is removed before the bean at the same index so both lists stay
                // aligned.
                fragments.remove(fragments.get(i));
                lockBeans.remove(i);
                i--;
            }
        }
        // Because the adapter returns POSITION_NONE, this rebuilds the remaining pages.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetUserThread(ResetUserBean reSetUser) {
        // Local rows are deleted by the lock name passed as a lock id, while the pages below are
        // matched by the event's key ID instead.
        LockDao.deleteLockByLockId(DatabaseHolder.getInstance().getDatabase(), reSetUser.getLockName());
        mPresenter.resetLockUser(reSetUser.getLockName(), reSetUser.getUserId());

        for (int i = 0; i < lockBeans.size(); i++) {
            if (reSetUser.getKeyId().equals(lockBeans.get(i).getDbLockTable().getKeyID())) {
                fragments.remove(fragments.get(i));
                lockBeans.remove(i);
                i--;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    // 切换到选中的锁页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeftLockInfoThread(String lockIndex) {
        // Any String posted on EventBus reaches this handler, so it must hold a decimal index into
        // fragments; otherwise Integer.valueOf throws.
        drawerLayout.closeDrawer(Gravity.LEFT);
        viewPager.setCurrentItem(Integer.valueOf(lockIndex));
    }

    /**
     * 计时器
     */
    private ButtonCountdown refreshTimer;

    /**
     * One timer class serves two jobs chosen by type: 1 drives the SMS resend button and 2 stops
     * the refresh animation. Any other value does nothing on tick or finish.
     */
    class ButtonCountdown extends CountDownTimer {

        private int type = 0;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */

        public ButtonCountdown(long millisInFuture, long countDownInterval, int type) {
            super(millisInFuture, countDownInterval);
            this.type = type;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining seconds use integer division, so 119999 ms shows 119s; the button stays
            // unclickable for the whole count.
            if (type == 1) {
                codeButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
                codeButton.setClickable(false);
                codeButton.setTextColor(getResources().getColor(R.color.yan_zheng_ma));
                codeButton.setBackground(getResources().getDrawable(R.drawable.my_no_renzheng_border_bg));
            }

        }

        @Override
        public void onFinish() {
            // Restores the send button's text, colours and clickability once the 120 s have
            // passed.
            if (type == 1) {
                codeButton.setText("获取验证码");
                codeButton.setTextColor(getResources().getColor(R.color.color_btn_select));
                codeButton.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
                codeButton.setClickable(true);
            } else if (type == 2) {
                // 关闭动画
                ivRefresh.clearAnimation();
                // Clearing the view's animation and cancelling the Animation object together stop
                // the spin that began about 4 s earlier.
                refreshAnimation.cancel();
            }

        }
    }
}
