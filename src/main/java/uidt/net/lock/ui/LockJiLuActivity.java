/*
 * Shows a lock's open records for the current month in two tabs. initViews asks the presenter for
 * records from the first of the month to the end of today, for the saved login phone and the lock
 * named in the intent. loadOpenLockRecord then splits the result into today's records and all
 * records and turns each into display rows with date header rows. It then installs two fragments
 * in the view pager. The inner adapter reads the fragments list, so it is valid only after that
 * callback has filled it.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.LockRecord;
import uidt.net.lock.bean.NetLockRecord;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.fragment.ToadyLockFragment;
import uidt.net.lock.ui.mvp.contract.LockRecordContract;
import uidt.net.lock.ui.mvp.model.LockRecordModel;
import uidt.net.lock.ui.mvp.presenter.LockRecordPresenter;

public class LockJiLuActivity extends RxBaseActivity<LockRecordPresenter, LockRecordModel> implements LockRecordContract.View {


    @BindView(R.id.tablayout_openlock)
    TabLayout tabLayoutOpenLock;
    @BindView(R.id.viewpager_openlock)
    ViewPager viewPagerOpenLock;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    private List<Fragment> fragments;
    /**
     * Set in initViews and compared with the first ten characters of each open time, so DateUtils2
     * must give the same ten-character date form.
     */
    private  String today1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_ji_lu;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_lockJiLuActivity_titleContent));
        String username = SpUtils.getString(LockJiLuActivity.this, "login_phone", "");
        String lockid = getIntent().getStringExtra("lockName1");
        // Joined with "-01 00:00:00" below, so the filter runs from the start of the month's first
        // day to the last second of today.
        String now_start = DateUtils2.getCurrentYearMonth();
        today1 = DateUtils2.getCurrentDate();
        //查询本月1日至今天的开锁记录
        String last = "and OpenTime >'" + now_start + "-01 00:00:00'  and OpenTime < '" + today1 + " 23:59:59'";
        mPresenter.queryLockRecord(username, lockid, 0, 1000, last);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the margin change until the tab layout has been attached and laid out,
        // rather than running it mid-start.
        tabLayoutOpenLock.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.setTabStripMargins(tabLayoutOpenLock, 50, 50);
            }
        });

    }

    @OnClick(R.id.title_leftBack_tv)
    public void myJlLockOnClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only logged, so the user sees nothing and the pager stays without an adapter.
        Log.e("LockLog","showErrorTip:="+ msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void loadOpenLockRecord(NetLockRecord netLockRecord) {
        // State 0 counts as success. Any other state shows the server message and leaves the pager
        // untouched.
        if (netLockRecord.getState() == 0) {
            List<NetLockRecord.DataBean> dataBeans = new ArrayList<>();
            dataBeans = netLockRecord.getData();
            // Reverses the received list in place, so rows and day headers appear in the opposite
            // order from the one the server sent.
            Collections.reverse(dataBeans);
            List<NetLockRecord.DataBean> toadydataBeans = new ArrayList<>();
            for (int i = 0; i < dataBeans.size(); i++) {
                // The substrings read open time as yyyy-MM-dd HH:mm…: characters 0–9 are the date,
                // 5–9 the MM-dd tag, and 11–15 the HH:mm time. A shorter string makes substring
                // throw.
                if (today1.equals(dataBeans.get(i).getOpentime().substring(0, 10))) {
                    toadydataBeans.add(dataBeans.get(i));
                }
            }
            //今日数据处理
            List<LockRecord> toadyOpenLockRecords = new ArrayList<>();
            // Today's list gets one header row, since all its rows share a date. With no records
            // today, the list stays empty.
            if (toadydataBeans.size() > 0) {
                LockRecord lockRecord0 = new LockRecord(
                        toadydataBeans.get(0).getUserid(),//用户账号
                        toadydataBeans.get(0).getOpentime().substring(5, 10),    //tag 日期
                        "",
                        "",
                        "",
                        0,
                        String.valueOf(toadydataBeans.get(0).getOpenmode()));
                toadyOpenLockRecords.add(lockRecord0);
            }
            for (int i = 0; i < toadydataBeans.size(); i++) {
                LockRecord lockRecord = new LockRecord();
                lockRecord.setUserId(toadydataBeans.get(i).getUserid());//用户账号
                lockRecord.setLockName(toadydataBeans.get(i).getLockid());
                lockRecord.setOpenmode(String.valueOf(toadydataBeans.get(i).getOpenmode()));//开锁方式
                // Modes 3, 21 and 22 share the phone label and 4 gets the cloud-button label. Mode
                // 0 and any other value fall back to the key label.
                if (toadydataBeans.get(i).getOpenmode()==0){
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_key));
                }else if (toadydataBeans.get(i).getOpenmode()==3||toadydataBeans.get(i).getOpenmode()==21||toadydataBeans.get(i).getOpenmode()==22){
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_phone));
                }else if(toadydataBeans.get(i).getOpenmode()==4){
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_cloudButton));
                }else{
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_key));
                }
                lockRecord.setDateTime(toadydataBeans.get(i).getOpentime().substring(5, 10));//日期时间
                lockRecord.setTime(toadydataBeans.get(i).getOpentime().substring(11, 16));//具体时间
                // Flag 1 marks a detail row, unlike the flag 0 header rows built with the
                // seven-argument constructor.
                lockRecord.setFlag(1); //标记
                toadyOpenLockRecords.add(lockRecord);
            }
            List<LockRecord> openLockRecords = new ArrayList<>();
            String time = null;
            // time holds the MM-dd of the latest header. Seeding it from the first record stops
            // the loop from adding a second header for record 0.
            if (dataBeans.size() > 0) {
                time = dataBeans.get(0).getOpentime().substring(5, 10);
                LockRecord lockRecord0 = new LockRecord(
                        dataBeans.get(0).getUserid(),//用户账号
                        dataBeans.get(0).getOpentime().substring(5, 10),    //tag 日期
                        "",
                        "",
                        "",
                        0,
                        String.valueOf(dataBeans.get(0).getOpenmode()));
                openLockRecords.add(lockRecord0);
            }
            for (int i = 0; i < dataBeans.size(); i++) {
                LockRecord lockRecord = new LockRecord();
                // A header is inserted whenever the day changes. For example, days A, A, B yield
                // header A, A, A, header B, B.
                if (!dataBeans.get(i).getOpentime().substring(5, 10).equals(time)) {
                    time = dataBeans.get(i).getOpentime().substring(5, 10);
                    LockRecord lockRecord1 = new LockRecord(
                            dataBeans.get(i).getUserid(),//用户账号
                            dataBeans.get(i).getOpentime().substring(5, 10),    //tag 日期
                            "",
                            "",
                            "",
                            0,
                            String.valueOf(dataBeans.get(i).getOpenmode()));
                    openLockRecords.add(lockRecord1);
                }
                lockRecord.setUserId(dataBeans.get(i).getUserid());//用户账号
                lockRecord.setLockName(dataBeans.get(i).getLockid());
                lockRecord.setOpenmode(String.valueOf(dataBeans.get(i).getOpenmode()));//开锁方式
                if (dataBeans.get(i).getOpenmode()==0){
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_key));
                }else if (dataBeans.get(i).getOpenmode()==3||dataBeans.get(i).getOpenmode()==21||dataBeans.get(i).getOpenmode()==22){
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_phone));
                }else if(dataBeans.get(i).getOpenmode()==4){
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_cloudButton));
                }else{
                    lockRecord.setLockType(setLocalString(R.string.s_lockJiLuActivity_key));
                }
                lockRecord.setDateTime(dataBeans.get(i).getOpentime().substring(5, 10));//日期时间
                lockRecord.setTime(dataBeans.get(i).getOpentime().substring(11, 16));//具体时间
                lockRecord.setFlag(1); //标记
                openLockRecords.add(lockRecord);
            }
            ToadyLockFragment fragment1 = ToadyLockFragment.newInstance(1, toadyOpenLockRecords);
            ToadyLockFragment fragment2 = ToadyLockFragment.newInstance(2, openLockRecords);
            fragments = new ArrayList<>();
            fragments.add(fragment1);
            fragments.add(fragment2);
            // The adapter is built only after fragments is filled, because getItem and getCount
            // read that field directly.
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPagerOpenLock.setAdapter(adapter);
            tabLayoutOpenLock.setupWithViewPager(viewPagerOpenLock);
        } else {
            // Concatenating with an empty string shows a null message as the text null instead of
            // failing.
            Toast.makeText(mContext, "" + netLockRecord.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Two titles match the two fragments added on each successful load. getPageTitle would
         * fail for any further position.
         */
        private String[] titles = {setLocalString(R.string.s_lockJiLuActivity_leftTitle), setLocalString(R.string.s_lockJiLuActivity_rightTitle)};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
