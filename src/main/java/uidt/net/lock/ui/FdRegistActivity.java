/*
 * Lets a signed-in phone user take over a lock by giving it a door name and a house address, then
 * hands off to other screens. initViews fills the name and address from the netLockInfos extra
 * when it has entries. Otherwise it asks the presenter for the user's houses, which arrive in
 * loadHouseInfos and open an address sheet. The commit button sends the lock name, stored
 * login_phone, chosen houseId and typed name through fdGetLock. loadLingQuLockResult stores
 * fdPassword and holdKeyNum, which loadFdRegistInfos and loadLoginResult read, so those values are
 * filled only after it has run.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lock.open.com.common.log.LogFacade;
import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBfdLoginInfo;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.KillActivityBean;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.mvp.contract.FdRegistContract;
import uidt.net.lock.ui.mvp.model.FdRegistModel;
import uidt.net.lock.ui.mvp.presenter.FdRegistPresenter;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.SpUtils;

public class FdRegistActivity extends RxBaseActivity<FdRegistPresenter, FdRegistModel> implements FdRegistContract.View {

    @BindView(R.id.btn_fd_regist_commit)
    Button btnFdRegistCommit;
    @BindView(R.id.et_fd_regist_name)
    EditText etFdRegistName;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    @BindView(R.id.tv_fd_regist_address)
    TextView mTvFdRegistAddress;
    /**
     * Houses from the last successful query; stays null until loadHouseInfos gets a non-empty
     * list, and the address click handler relies on that null to report that there are no houses.
     */
    private List<NetHouseInfos.DataBean> houseInfos;
    /**
     * House the lock is registered to: taken from the first lock record in initViews or from the
     * sheet item picked, and sent unchanged by commitRegist.
     */
    private String houseId;
    private List<BleBean> bleList;
    private String lockName;
    /**
     * Filled only by loadLingQuLockResult; loadFdRegistInfos writes it into the local record, so a
     * record saved before that callback carries null.
     */
    private String fdPassword;
    /**
     * Filled by loadLingQuLockResult and sent as keyCount by loadLoginResult; it stays 0 until
     * then.
     */
    private int holdKeyNum;
    private NetLockInfos netLockInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fd_regist;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The guard avoids a second registration, which EventBus rejects with an exception;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_fdRegistActivity_titleContent));
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
        lockName = getIntent().getStringExtra("lockName");
        //获取netLockInfos，有数据时直接显示，否则需要重新查询房屋信息
        netLockInfos = (NetLockInfos) getIntent().getSerializableExtra("netLockInfos");
        // Only the first lock record is used; with an empty list the fields stay blank until the
        // house query answers.
        if (netLockInfos.getData().size() > 0) {
            etFdRegistName.setText(netLockInfos.getData().get(0).getLockname() == null ? "" : String.valueOf(netLockInfos.getData().get(0).getLockname()));
            // A lock that already has a name keeps it read-only; only an empty name can be typed
            // in.
            if(TextUtils.isEmpty(etFdRegistName.getText().toString().trim())){
                etFdRegistName.setEnabled(true);
            }else{
                etFdRegistName.setEnabled(false);
            }
            houseId = netLockInfos.getData().get(0).getHouseid();
            // Both an empty address and the literal text "null" show as a blank field, which later
            // makes commitRegist refuse to submit.
            if (TextUtils.isEmpty(netLockInfos.getData().get(0).getDetailaddr())) {
                mTvFdRegistAddress.setText("");
            } else if (netLockInfos.getData().get(0).getDetailaddr().equals("null")) {
                mTvFdRegistAddress.setText("");
            } else {
                mTvFdRegistAddress.setText(String.valueOf(netLockInfos.getData().get(0).getDetailaddr()));
            }
        } else {
           //网络查询结果为空，重新进行网络查询
            mPresenter.queryHouseInfos(SpUtils.getString(this, "login_phone", ""), lockName);
        }
        // Sets the button's first look from the address field and starts watching the name field,
        // so it must run after the fields are filled above.
        refreshCommitButton();
    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.title_leftBack_tv, R.id.btn_fd_regist_commit, R.id.et_fd_regist_name, R.id.tv_fd_regist_address})
    public void onFdRegistClick(View v) {
        // The name field is also wired to this handler but has no case, so tapping it does nothing
        // here.
        switch (v.getId()) {
            case R.id.tv_fd_regist_address:
                // A tap opens the picker again once loadHouseInfos has loaded the houses.
                if(houseInfos != null){
                    AppHelper.hideKeyboard(this, mTvFdRegistAddress);
                    if (houseInfos != null && houseInfos.size() > 0) {
                        // The sheet items are built in the same order as houseInfos, so the index
                        // the sheet reports picks the matching house: choosing the second address
                        // sets houseId to houseInfos.get(1).getHouseid().
                        final List<TieBean> addresses = new ArrayList<>();
                        for (int i = 0; i < houseInfos.size(); i++) {
                            TieBean items = new TieBean(houseInfos.get(i).getDetailaddr());
                            addresses.add(items);
                        }
                        DialogUIUtils.init(mContext);
                        DialogUIUtils.showSheet(this, addresses, "取消", 80, true, true, new DialogUIItemListener() {
                            @Override
                            public void onItemClick(CharSequence str, int index) {
                                houseId = houseInfos.get(index).getHouseid();
                                mTvFdRegistAddress.setText(addresses.get(index).getTitle());
                            }
                        }).show();
                    }else{
                        Toast.makeText(mContext,"无房屋信息！",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext,"没有房屋信息!",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_fd_regist_commit:
                commitRegist();
                break;
            case R.id.title_leftBack_tv:
                finish();
                break;
        }
    }

    /**
     * 提交安装锁信息
     */
    private void commitRegist() {
        // The name is checked first, so with both fields blank only the door-number message
        // appears; the button's colour never blocks this path, so these checks are what stop an
        // empty submit.
        if (TextUtils.isEmpty(etFdRegistName.getText().toString().trim())) {
            Toast.makeText(mContext, "门牌编号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTvFdRegistAddress.getText().toString().trim())) {
            Toast.makeText(mContext, "安装锁地址不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            String phone = SpUtils.getString(this, "login_phone", "");
            //领取锁-->费单位登录
            mPresenter.fdGetLock(lockName, phone, houseId, etFdRegistName.getText().toString().trim());
        }
    }

    /**
     * 刷新注册按钮的状态
     */
    private void refreshCommitButton() {
        // The first colour depends on the address text; afterwards the watcher below recolours
        // from the name field only, so clearing the name greys the button even when an address is
        // chosen.
        if (TextUtils.isEmpty(mTvFdRegistAddress.getText().toString().trim())||TextUtils.isEmpty(mTvFdRegistAddress.toString())) {
            btnFdRegistCommit.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
        } else {
            btnFdRegistCommit.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
        }
        // A new watcher is added on each call; it only changes the background and never enables or
        // disables the button.
        etFdRegistName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etFdRegistName.getText().toString().trim()) || TextUtils.isEmpty(s.toString())) {
                    btnFdRegistCommit.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                } else {
                    btnFdRegistCommit.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                }
            }
        });
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("YJX", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void loadHouseInfos(NetHouseInfos response) {
        // State 0 means success; any other state shows a failure toast and leaves houseInfos and
        // the fields untouched.
        if (response.getState() == 0) {// 请求成功
            if (response.getData().size() == 0) {
                Toast.makeText(mContext, "您暂无申报房屋信息！", Toast.LENGTH_SHORT).show();
            } else {
                // A fresh house list replaces the lock's own record, so the name field is cleared
                // and made editable for the new house.
                etFdRegistName.setEnabled(true);
                etFdRegistName.setText("");
                houseInfos = new ArrayList<>();
                houseInfos = response.getData();
                if (houseInfos != null && houseInfos.size() > 0) {
                    final List<TieBean> addresses = new ArrayList<>();
                    for (int i = 0; i < houseInfos.size(); i++) {
                        TieBean items = new TieBean(houseInfos.get(i).getDetailaddr());
                        addresses.add(items);
                    }
                    DialogUIUtils.init(mContext);
                    DialogUIUtils.showSheet(this, addresses, "取消", 80, true, true, new DialogUIItemListener() {
                        @Override
                        public void onItemClick(CharSequence str, int index) {
                            houseId = houseInfos.get(index).getHouseid();
                            mTvFdRegistAddress.setText(addresses.get(index).getTitle());
                        }
                    }).show();
                } else {
                    Toast.makeText(mContext, "无房屋信息！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {// 请求失败
            Toast.makeText(mContext, "获取房屋信息失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadLoginResult(AllCommonBean bean) {
        //领取锁之后费单位登录成功，跳到钥匙页面
        if (bean.getState() == 0) {
            SpUtils.putBoolean(this, "is_login_fd", true);
            Intent intent = new Intent(this, KeyGlActivity.class);
            intent.putExtra("mBlesList", (Serializable) bleList);
            intent.putExtra("keyCount", holdKeyNum);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadLingQuLockResult(FdLoginBean bean) {
        //获取登录信息返码
        LogFacade.error("YJX", "FDLOGINBEAN==" + bean.getState());
        // Keeps the password and key count from the reply for the later callbacks, sets
        // is_fd_or_fk to 2 and opens MainNewActivity without finishing this screen.
        if (bean.getState() == 0) {
            String phone = SpUtils.getString(this, "login_phone", "");
            fdPassword = bean.getData().getPassword();
            holdKeyNum = bean.getData().getHoldkeynum();
            //保存本次登录的用户名--电话号码
            SpUtils.putString(this, "login_phone", phone);
            //把状态改为费单位登录
            SpUtils.putInt(this, "is_fd_or_fk", 2);
            Intent intent = new Intent(this, MainNewActivity.class);
            //跳转页面需要的参数有：
            //蓝牙列表
            intent.putExtra("mBlesList", (Serializable) bleList);
            //用于区分是从登录成功界面跳转进来
            intent.putExtra("flag_login", 0);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadFdRegistInfos(List<DBfdLoginInfo> dBfdLoginInfos) {
        // Adds one local record for lockName unless a saved record already has that name. The loop
        // inserts only at the last index, after every earlier record failed to match: with records
        // A, B and lockName C, i=0 misses, then i=1 misses at the last index, so C is inserted;
        // with lockName B, i=1 matches and breaks, so nothing is added.
        String phone = SpUtils.getString(this, "login_phone", "");
        for (int i = 0; i < dBfdLoginInfos.size(); i++) {
            if (lockName.equals(dBfdLoginInfos.get(i).getLockName())) {
                //已有该锁的记录，不再插入
                break;
            } else {
                if (i == dBfdLoginInfos.size() - 1) {
                    //插入
                    DBfdLoginInfo dBfdLoginInfo = new DBfdLoginInfo();
                    dBfdLoginInfo.setUserId(phone);
                    dBfdLoginInfo.setHomeAddress(mTvFdRegistAddress.getText().toString().trim());
                    dBfdLoginInfo.setLockName(lockName);
                    dBfdLoginInfo.setLockReName("暂无");
                    dBfdLoginInfo.setMacAddress("暂无");
                    dBfdLoginInfo.setSheBaoName(etFdRegistName.getText().toString().trim());
                    dBfdLoginInfo.setFdPwd(fdPassword);
                    LockDao.insertFdLoginRecord(DatabaseHolder.getInstance().getDatabase(), dBfdLoginInfo);
                }
            }
        }
        // An empty list skips the loop, so this branch does the insert, storing the address and
        // name as typed plus fdPassword.
        if (dBfdLoginInfos.size() == 0) {
            //插入
            DBfdLoginInfo dBfdLoginInfo = new DBfdLoginInfo();
            dBfdLoginInfo.setUserId(phone);
            dBfdLoginInfo.setHomeAddress(mTvFdRegistAddress.getText().toString().trim());
            dBfdLoginInfo.setLockName(lockName);
            dBfdLoginInfo.setLockReName("暂无");
            dBfdLoginInfo.setMacAddress("暂无");
            dBfdLoginInfo.setSheBaoName(etFdRegistName.getText().toString().trim());
            dBfdLoginInfo.setFdPwd(fdPassword);
            LockDao.insertFdLoginRecord(DatabaseHolder.getInstance().getDatabase(), dBfdLoginInfo);
        }
        //存储完数据后结束掉当前页面
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops EventBus's reference to the finished screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Kill界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void killActivity(KillActivityBean killActivityBean) {
        // Only the exact text killActivity closes the screen; FdRegistInfoActivity posts that
        // value after a key is fetched.
        if (killActivityBean != null && !TextUtils.isEmpty(killActivityBean.getKillActivity())) {
            if (killActivityBean.getKillActivity().equals("killActivity")) {
                finish();
            }
        }
    }
}
