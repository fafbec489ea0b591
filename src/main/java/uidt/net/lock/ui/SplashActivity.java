/*
 * Launch screen that decides where the user goes first. It resolves the server host on a
 * background thread and checks for BLE support. When BLE is supported it waits two seconds, or
 * less if an EventBus BLE result arrives, and then calls navigate once. navigate either opens
 * LoginActivity or starts an automatic login with the stored credentials, and loadLoginResult
 * sends the user to MainNewActivity or LoginActivity.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.LoginDataBean;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DnsUtils;
import uidt.net.lock.util.PasswordEncoder;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.ui.mvp.contract.SplashContract;
import uidt.net.lock.ui.mvp.model.SplashModel;
import uidt.net.lock.ui.mvp.presenter.SplashPresenter;

/**
 * 启动界面
 * <p/>
 */
public class SplashActivity extends RxBaseActivity<SplashPresenter, SplashModel> implements SplashContract.View {
    private static Handler handler;
    /**
     * Set by the first navigate call and passed on as a Serializable extra.
     */
    private List<BleBean> bleList = new ArrayList<>();
    /**
     * navigate overwrites this with 0 when no credentials are stored and 2 otherwise, and the
     * value picks the branch there.
     */
    private int loginMode = 0;
    private Runnable runnable;
    /**
     * Guards navigate so that only the first of the timer and the EventBus result leads anywhere.
     */
    private boolean navigated = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String cuas = "lock-server.example";
        // Resolves the server host off the main thread. AppConfig.cuasServerUrl is written only
        // when this finishes, so code that reads it earlier sees its previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ((cuas).equals("lock-server.example")) {
                    String tempAddress = DnsUtils.resolveHost("lock-server.example");
                    // When resolution gives no address, a fixed fallback with the same https
                    // scheme and port is used.
                    if (tempAddress != null) {
                        AppConfig.cuasServerUrl = "https://" + tempAddress + ":8443";
                    } else {
                        String cuasTemp ="203.0.113.10";
                        AppConfig.cuasServerUrl = "https://" + cuasTemp + ":8443";
                    }
                } else {
                    AppConfig.cuasServerUrl = "lock-server.example";
                    Log.e("LockApp", "run:=-=" + AppConfig.cuasServerUrl);
                }
            }
        }).start();
        BleController.getInstance();
        // Without BLE support only a toast is shown and no timer is set, so the screen stays
        // unless an EventBus result arrives.
        if (!BleController.getInstance().isBleSupported()) {
            Toast.makeText(mContext, setLocalString(R.string.s_splashActivity_blueToothNotSupported), Toast.LENGTH_SHORT).show();
        } else {
            Log.e("===LockApp===", "执行了2222222");
            // The handler is created on the main thread, so the runnable and the EventBus callback
            // both run there and share the navigated flag without locking.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    List<BleBean> list_ble = new ArrayList<>();
                    navigate(list_ble);
                }
            };
            // 延迟几秒，加载应用
            handler.postDelayed(runnable, 2000);// 打开定时器，执行操作
        }
    }

    /**
     * 根据不同模式，跳转到不同的界面
     */
    private void navigate(List<BleBean> bleList) {
        // A later call from the other trigger returns here. The first call also cancels any
        // pending timer below.
        if (navigated) {
            return;
        }
        navigated = true;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        this.bleList = bleList;
        // The stored mode is read but always replaced below: an empty account or password sets
        // mode 0 and stores it, and anything else gives mode 2.
        loginMode = SharedPrefsUtils.getInt(mContext, AppConfig.loginTypeKey,2);
        String account = SharedPrefsUtils.getString(this, "login_phone", "");
		String password = SharedPrefsUtils.getString(this, "login_pwd", "");

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            loginMode = 0;
            SharedPrefsUtils.putInt(mContext, AppConfig.loginTypeKey, 0);
        } else {
            loginMode = 2;
        }

        switch (loginMode) {
            case 0:
                // Mode 0 passes the BLE list on to LoginActivity and finishes the splash, so back
                // does not return to it.
                Intent mainAccountIntent = new Intent(this, LoginActivity.class);
                mainAccountIntent.putExtra("mBlesList",(Serializable) this.bleList);
                startActivity(mainAccountIntent);
                finish();
				break;
            case 1:
            case 2:
                // Modes 1 and 2 log in with the stored account and the stored password run through
                // PasswordEncoder. The screen stays open until loadLoginResult handles the reply.
                mPresenter.loginApp(account,PasswordEncoder.encode(password.getBytes()),1);
                break;
			default:            
        }
    }

    /**
     * Delivered on the main thread. A posted BLE search result starts navigation early with that
     * list instead of the empty one from the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResultThread(List<BleBean> ble_list) {
        navigate(ble_list);
    }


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
    public void showErrorTip(String msg) {
    }

    @Override
    public void showToastTip(String msg) {
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending timer so navigate does not run on a destroyed activity.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadLoginResult(LoginDataBean loginDataBean) {
        // A null result leaves the user on the splash screen with a toast, and no navigation
        // follows.
        if (loginDataBean != null) {
            if (loginDataBean.getState() == 0) {

                // When is_fd_or_fk is missing or 1, the login moment in Unix seconds is saved as
                // text under login_time_duration.
                int activity_flag = SharedPrefsUtils.getInt(this, "is_fd_or_fk", 1);
                if (activity_flag == 1) {
                    SharedPrefsUtils.putString(this,"login_time_duration",String.valueOf(DateUtils2.getCurrentUnixSeconds()));
                }
                // State 0 opens MainNewActivity with the BLE list, the copied profile and
                // flag_login set to 1. Any other state falls back to LoginActivity.
                Intent mainIntent = new Intent(this, MainNewActivity.class);
                mainIntent.putExtra("mBlesList", (Serializable) bleList);
                mainIntent.putExtra("loginfhinfos", buildLoginFhInfos(loginDataBean));
                mainIntent.putExtra("flag_login", 1);
                startActivity(mainIntent);
                finish();
            } else {
                Intent mainAccountIntent = new Intent(this, LoginActivity.class);
                mainAccountIntent.putExtra("mBlesList",(Serializable) bleList);
                startActivity(mainAccountIntent);
                finish();
            }
        } else {
            Toast.makeText(mContext, "账号登录数据有误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the profile from loginDataBean.getData() into a LoginFhInfos field by field, turning
     * several values into text with String.valueOf. getData must not return null here.
     */
    private LoginFhInfos buildLoginFhInfos(LoginDataBean loginDataBean) {
        LoginFhInfos loginFhInfos = new LoginFhInfos();
        loginFhInfos.setAuthmethod(loginDataBean.getData().getAuthmethod());
        loginFhInfos.setContactaddress(String.valueOf(loginDataBean.getData().getContactaddress()));
        loginFhInfos.setContactphone(loginDataBean.getData().getContactphone());
        loginFhInfos.setCreatemanageruserid(loginDataBean.getData().getCreatemanageruserid());
        loginFhInfos.setCreatetime(loginDataBean.getData().getCreatetime());
        loginFhInfos.setCustomid(loginDataBean.getData().getCustomid());
        loginFhInfos.setCustomname(loginDataBean.getData().getCustomname());
        loginFhInfos.setCustomstatus(loginDataBean.getData().getCustomstatus());
        loginFhInfos.setCustomtype(loginDataBean.getData().getCustomtype());
        loginFhInfos.setFaceauthrandom(String.valueOf(loginDataBean.getData().getFaceauthrandom()));
        loginFhInfos.setLandlordopenright(String.valueOf(loginDataBean.getData().getLandlordopenright()));
        loginFhInfos.setMaxlockcount(loginDataBean.getData().getMaxlockcount());
        loginFhInfos.setMemo(String.valueOf(loginDataBean.getData().getMemo()));
        loginFhInfos.setModifymangeuserid(String.valueOf(loginDataBean.getData().getModifymangeuserid()));
        loginFhInfos.setModifytime(String.valueOf(loginDataBean.getData().getModifytime()));
        loginFhInfos.setNbupdataurl(String.valueOf(loginDataBean.getData().getNbupdataurl()));
        loginFhInfos.setPwdcountlimit(loginDataBean.getData().getPwdcountlimit());
        loginFhInfos.setPwduselimit(loginDataBean.getData().getPwduselimit());
        loginFhInfos.setUnauthlongtime(String.valueOf(loginDataBean.getData().getUnauthlongtime()));
        loginFhInfos.setUnregistertime(String.valueOf(loginDataBean.getData().getUnregistertime()));
        return loginFhInfos;
    }

}
