/*
 * Collects a house address and door number for a lock and phone passed in by intent, registers the
 * house, then fetches the lock's key and moves to the main screen. submitHouseInfo checks both
 * fields and calls addLockAndHouseInfo. loadResultInfoView parses the reply with Gson and, on
 * state 0, uses its data as houseId for getLockInfo with the typed door number. On success,
 * loadLockInfoView posts a KillActivityBean, which makes subscribed screens such as
 * FdRegistActivity finish, then opens MainNewActivity with an empty list.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.FdRegistHomeSuccessBean;
import uidt.net.lock.bean.GetKeySuccessBean;
import uidt.net.lock.bean.KillActivityBean;
import uidt.net.lock.bean.ResultBean;
import uidt.net.lock.ui.mvp.contract.FdRegistInfoContract;
import uidt.net.lock.ui.mvp.model.FdRegistInfoModel;
import uidt.net.lock.ui.mvp.presenter.FdRegistInfoPresenter;

/**
 * 费单位注册信息界面
 */

public class FdRegistInfoActivity extends RxBaseActivity<FdRegistInfoPresenter, FdRegistInfoModel> implements FdRegistInfoContract.View {
    @BindView(R.id.title_leftBack_tv)
    TextView mTitleLeftBackTv;

    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;

    @BindView(R.id.fdRegistInfoActivity_address_et)
    EditText mFdRegistInfoActivityAddressEt;

    @BindView(R.id.fdRegistInfoActivity_doorNumber_et)
    EditText mFdRegistInfoActivityDoorNumberEt;

    @BindView(R.id.fdRegistInfoActivity_regist_btn)
    Button mFdRegistInfoActivityRegistBtn;

    /**
     * Both defaults are replaced in initViews by the intent extras, which are null when an extra
     * is absent.
     */
    private String phone = "";//接受的电话号码
    private String lockId = "";//接受的锁Id

    @Override
    public int getLayoutId() {
        return R.layout.activity_fd_regist_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("intent_phone");
        lockId = getIntent().getStringExtra("intent_lockId");
        watchEditText(mFdRegistInfoActivityAddressEt);//监听输入框的文字变化
        watchEditText(mFdRegistInfoActivityDoorNumberEt);//监听输入框的文字变化
    }

    /**
     * Each field gets its own watcher that looks only at that field, so the button reflects
     * whichever field changed last: typing a door number while the address is empty still
     * highlights it. When a field empties only the background changes; clickability is set true
     * but never false here.
     */
    private void watchEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(editText.getText().toString().trim()) || TextUtils.isEmpty(s.toString())) {
                    mFdRegistInfoActivityRegistBtn.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                } else {
                    mFdRegistInfoActivityRegistBtn.setClickable(true);
                    mFdRegistInfoActivityRegistBtn.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                }
            }
        });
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

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(final String msg) {
        // The model applies no schedulers, so the error can arrive on the network thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showToastTip(String msg) {

    }

    @OnClick({R.id.title_leftBack_tv, R.id.fdRegistInfoActivity_regist_btn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
            case R.id.fdRegistInfoActivity_regist_btn:
                submitHouseInfo();
                break;
        }
    }

    /**
     * 判断房屋地址和门牌号是否为空，都不为空时添加房屋信息至服务器
     */
    private void submitHouseInfo() {
        // Both values are trimmed, so input of only spaces counts as empty; the address is checked
        // before the door number.
        String address = mFdRegistInfoActivityAddressEt.getText().toString().trim();
        String doorNumber = mFdRegistInfoActivityDoorNumberEt.getText().toString().trim();
        if (!TextUtils.isEmpty(address)) {
            if (!TextUtils.isEmpty(doorNumber)) {
                //都不为空时提交房屋地址和门牌号
                mPresenter.addLockAndHouseInfo(phone, lockId, address, doorNumber);
            } else {
                Toast.makeText(mContext, "门牌号不可以为空!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "房屋地址不可以为空!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadResultInfoView(ResponseBody response) {
        try {
            if (response != null) {
                // string() reads the whole body at once and OkHttp allows it only once per body; a
                // read failure lands in the catch below.
                String resultResponse = response.string();
                if (!TextUtils.isEmpty(resultResponse)) {
                    Gson gson = new Gson();
                    FdRegistHomeSuccessBean fdRegistHomeSuccessBean = gson.fromJson(resultResponse, FdRegistHomeSuccessBean.class);
                    // An empty body or a null parse result ends here with no message to the user.
                    if (fdRegistHomeSuccessBean != null) {
                        if (fdRegistHomeSuccessBean.getState() == 0) {//成功
                            // The door number is read again from the field, so any edit made while
                            // the request ran is what gets sent.
                            String houseId = fdRegistHomeSuccessBean.getData();
                            String doorNumber = mFdRegistInfoActivityDoorNumberEt.getText().toString().trim();
                            mPresenter.getLockInfo(phone, lockId, houseId, doorNumber);
                        } else {
                            Toast.makeText(mContext, "添加房屋信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(mContext, "网络数据有误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "添加房屋信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadLockInfoView(ResponseBody response) {
        try {
            if (response != null) {
                String resultResponse = response.string();
                if (!TextUtils.isEmpty(resultResponse)) {
                    Gson gson = new Gson();
                    GetKeySuccessBean getKeySuccessBean = gson.fromJson(resultResponse, GetKeySuccessBean.class);
                    if (getKeySuccessBean != null) {
                        if (getKeySuccessBean.getState() == 0) {
                            //通知其他界面关闭
                            KillActivityBean killActivityBean = new KillActivityBean("killActivity");
                            EventBus.getDefault().post(killActivityBean);
                            // The main screen gets an empty list here, unlike FdRegistActivity,
                            // which forwards the list it received.
                            List<BleBean> bleList = new ArrayList<>();
                            Intent intent = new Intent(mContext, MainNewActivity.class);
                            intent.putExtra("mBlesList", (Serializable) bleList);
                            intent.putExtra("flag_login", 0);
                            startActivity(intent);
                            EventBus.getDefault().post(new ResultBean("KeyGlActivity"));
                        } else {
                            Toast.makeText(mContext, "获取钥匙数据有误", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } else {
                Toast.makeText(mContext, "网络数据有误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "获取钥匙信息失败", Toast.LENGTH_SHORT).show();
        }
    }
}
