/*
 * Runs the main lock screen. It reads the stored keys for the logged-in phone number through the
 * presenter, picks one lock to show, and binds it as a card with a normal-mode open button and an
 * office-mode open and close pair; a menu whose entries depend on the user role is added to it.
 * Pressing a button checks the key's validity window, connects over Bluetooth and then waits for
 * EventBus events: onUIChange, onInsertUser, onOpenLockCz and onChangeUserThread write the lock
 * packets, while onResult, onReceive and the OpenStatusTimer countdowns put the buttons back. The
 * presenter callbacks sync keys with the server, ask for an SMS code when the server already holds
 * keys, and report activation states. Shared fields tie the steps together: currentLock is the
 * lock every handler acts on, openMode names the button in use, enableState picks which packet a
 * connection sends, and AppConfig.readTimeout and connectTimeout decide whether connection and
 * scan events are handled at all.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.listener.DialogUIListener;
import com.zhy.a.a.a_2;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lock.open.com.common.bus.Command;
import lock.open.com.common.log.LogFacade;
import lock.open.com.common.request.OpenLockRequest;
import lock.open.com.common.response.BleConnectResponse;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uidt.net.lock.R;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.AuthResult;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.ChangeContent;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.DeleteResult;
import uidt.net.lock.bean.InsertData;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.KillActivityBean;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.bean.OpenLockCz;
import uidt.net.lock.bean.OpenLockPower;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.bean.ResetUserBean;
import uidt.net.lock.bean.ResultBean;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.fragment.LeftFragment;
import uidt.net.lock.ui.mvp.contract.MainContract;
import uidt.net.lock.ui.mvp.model.MainModel;
import uidt.net.lock.ui.mvp.presenter.MainPresenter;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DensityUtils;
import uidt.net.lock.util.DismissTimer;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.util.UpdateDialogUtils;
import uidt.net.lock.util.UpdateUtils;

/**
 * Implements MainContract.View, so the presenter hands its results back through the overridden
 * load methods, authResult and enableKeyIdResult. The methods marked with Subscribe receive the
 * Bluetooth, drawer and scan events while the activity is registered with EventBus, from initViews
 * until onDestroy.
 */
public class MainNewActivity extends RxBaseActivity<MainPresenter, MainModel> implements MainContract.View {

    private static final String TAG = MainNewActivity.class.getSimpleName();

    /**
     * Battery icon for the shown lock. One of four images is chosen by level (75 or more, 50 or
     * more, 25 or more, below 25) when a card binds and again when onLockPower reports a new
     * level.
     */
    @BindView(R.id.iv_dian_liang)
    ImageView ivDianLiang;

    /**
     * Mode bar of the bound card. It is assigned only when a lock card binds, so it stays null on
     * the no-lock screen; the scroll listener and both menu builders check it for null before
     * hiding or showing it.
     */
    private LinearLayout modeBar;

    /**
     * Shows the battery level with a percent sign appended to the stored string, so a stored "--"
     * shows as "--%".
     */
    @BindView(R.id.tv_door_dianliang_main)
    TextView tvDoorDianLiang;
    /**
     * The views from here to unlockIcon2 belong to the lock card. They are reassigned every time
     * the card row binds, so they point at the most recently bound row and are null before the
     * first bind. unlockLayout is the single button of normal mode (openMode 0), oneLayout the
     * office-mode open button (openMode 1) and gmLayout the office-mode close button (openMode 2);
     * unlockingLayout, unlockingLayout1 and unlockingLayout2 are their in-progress versions.
     */
    private RelativeLayout unlockLayout;
    private RelativeLayout oneLayout;
    private RelativeLayout gmLayout;
    private RelativeLayout unlockingLayout;
    private RelativeLayout unlockingLayout1;
    private RelativeLayout unlockingLayout2;
    /**
     * Idle captions of the three buttons. Their texts "点击开门" and "点击关门" are compared in the click
     * handlers and mode tabs to tell whether a button is idle, so changing these strings changes
     * which actions are allowed.
     */
    private TextView unlockText;
    private TextView unlockText1;
    private TextView unlockText2;
    private TextView unlockingText;
    private TextView unlockingText1;
    private TextView unlockingText2;
    /**
     * Spinning icons of the in-progress layouts, followed by the result icons of the idle buttons.
     * A result icon shows the success image after an open and is set back to the key or door image
     * by the result timer.
     */
    private ImageView unlockingIcon;
    private ImageView unlockingIcon1;
    private ImageView unlockingIcon2;
    private ImageView unlockIcon;
    private ImageView unlockIcon1;
    private ImageView unlockIcon2;

    /**
     * Refresh button; its spin animation drives the loading dialog and the refresh timer.
     */
    @BindView(R.id.iv_refresh_main)
    ImageView ivRefresh;

    /**
     * Loaded anew on each refresh click. The mode 2 timer cancels it and swaps its listener so
     * that the loading dialog closes when the animation stops.
     */
    private Animation refreshAnimation;

    /**
     * Shows the open count with the suffix "次": from the stored row when a card binds, and from
     * onLockPower after an open.
     */
    @BindView(R.id.tv_open_door_count_main)
    TextView tvOpenDoorCount;

    /**
     * Get-code button of the SMS verification dialog. It is null until loadKeysCounts builds that
     * dialog; the mode 1 timer rewrites its text and keeps it unclickable during the 120 second
     * wait.
     */
    private TextView verifyCodeText;

    /**
     * Mode tabs on the card: normalModeText selects normal mode and officeModeText office mode.
     * The active tab gets the open_lock_bg_all_one background and the other gets none.
     */
    private TextView normalModeText;

    private TextView officeModeText;

    /**
     * Holds the office-mode open and close pair. It is visible in office mode and gone in normal
     * mode, the reverse of unlockLayout.
     */
    private LinearLayout modeSwitchLayout;

    /**
     * Add-key area of the no-lock list item; a click opens the add-key popup.
     */
    private RelativeLayout addKeyLayout;

    /**
     * Fallback lock title, used when the lock has no rename, no name and no address.
     */
    private String emptyString = "";

    /**
     * Unread badge. It is shown when the message query returns any item and hidden when it returns
     * none.
     */
    @BindView(R.id.tv_msg_count_main)
    TextView tvMsgCount;

    /**
     * Holds either the single lock card, later combined with the role menu, or the single
     * placeholder item of the no-lock layout.
     */
    @BindView(R.id.recycler_main_lcok)
    RecyclerView recyclerMainLock;
    /**
     * Card adapter stored by requestUserRole. loadUserRole and a drawer selection build the
     * role-menu adapter around it, so it must be set before either of them runs.
     */
    private a_2<DBLockTable> lockAdapter;

    /**
     * Side drawer holding LeftFragment. It stays locked closed except while open, so only the add
     * button opens it.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    /**
     * Lock title. It shows the rename first, then the lock name, then the address, then an empty
     * string.
     */
    @BindView(R.id.tv_lock_name_main_new)
    TextView tvLockNameMain;

    /**
     * Shows the key's expiry date string as stored.
     */
    @BindView(R.id.tv_key_daoqi_time)
    TextView tvKeyDaoQiTime;

    /**
     * The battery row, the llHha container and the expiry row are hidden on the no-lock screen;
     * the expiry row is also hidden for role 255.
     */
    @BindView(R.id.ll_dianlaing_all)
    LinearLayout llDianliangAll;

    @BindView(R.id.ll_hha)
    LinearLayout llHha;

    @BindView(R.id.ll_date_guoqi_time)
    LinearLayout llDateGuoQiTime;

    private int pendingCount = 0;

    /**
     * Five-second timer started when an open or close packet is written. Only onDestroy cancels
     * it, so five seconds after the packet its onFinish resets the buttons.
     */
    private OpenStatusTimer openCountDown;
    /**
     * Ten-second timer for key generation, deletion or update. onInsertUser cancels it when the
     * generated key is reported; otherwise its onFinish resets the buttons.
     */
    private OpenStatusTimer keyGenCountDown;
    /**
     * 1.5 second timer started after a success or failure is shown, so the result stays on screen
     * briefly before the idle button returns.
     */
    private OpenStatusTimer resultCountDown;

    private DismissTimer bleScanTimer;
    /**
     * Four-second mode 2 timer of the refresh button; when it finishes it stops the spin, which
     * closes the loading dialog.
     */
    private OpenStatusTimer refreshCountDown;

    /**
     * The lock that every button, packet, menu and event handler acts on. It is set to the single
     * entry of filteredLocks after a load and replaced by a drawer selection. Most handlers
     * dereference it without a null check, so they assume a lock card has been shown.
     */
    private DBLockTable currentLock;

    /**
     * Dismissed and cleared when scan results arrive.
     */
    private Dialog searchDialog;
    /**
     * Loading dialog of the refresh button. It is created when the spin starts and dismissed when
     * the spin ends after the refresh timer.
     */
    private Dialog loadingDialog;

    /**
     * SMS verification dialog. It is built at most once, because loadKeysCounts builds it only
     * while this is null, and it is dismissed when the code is accepted.
     */
    private Dialog verifyDialog;

    /**
     * Lock ID saved under "fd_login_lockid" after a card is shown. The selection loop in
     * loadAllInfos shows this lock again if it is still stored.
     */
    private String lastLockId;

    /**
     * 120 second mode 1 timer that keeps the get-code button unclickable after an SMS request.
     */
    private OpenStatusTimer smsCountDown;

    /**
     * Login details passed from the login screen when "flag_login" is 1, otherwise an empty
     * LoginFhInfos. They are forwarded to MyActivity and SettingActivity.
     */
    private LoginFhInfos loginInfos;

    /**
     * String form of the current lock's open password. The open paths of onUIChange and
     * onOpenLockCz set it, and it goes into the insert-user packet; onChangeUserThread treats an
     * empty value as the sign to store the saved password.
     */
    private String openPwd;

    /**
     * Account phone number read in initViews. It keys the database queries and the server
     * requests, and it is the BLE house ID.
     */
    private String loginPhone;

    /**
     * Chooses how loadKeyInfos stores server keys. 0 inserts each key without an earlier row; any
     * other value deletes the row first and reinserts it, carrying the old row over.
     * loadKeysCounts sets 0; the refresh button and a sync from a non-empty database set 1.
     */
    private int queryType = 0;

    /**
     * Latest scan results, empty at start. The list feeds LeftFragment, the profile and scanner
     * screens, and the online values given to each inserted key.
     */
    private List<BleBean> bleList;

    /**
     * Last lock list returned from the database. It is assigned only in loadAllInfos, and the
     * no-lock branches add a placeholder row to it.
     */
    private List<DBLockTable> dbLocks;

    /**
     * Number of keys in the last server response; loadInsertLockInfosResult waits for this many
     * insert results before reloading.
     */
    private int keyCount;

    /**
     * Counts insert results since the last reload; it is reset to 0 when it reaches keyCount.
     */
    private int insertedLockCount;

    /**
     * The service and characteristic UUID fields are copied from a BleConnectSuccess event when
     * both values are present.
     */
    private String serviceUuid;

    private String characUuid;

    /**
     * Address form of the current lock ID, built by formatMacAddress at each button press.
     * writeToConnected uses it to reach the connected lock.
     */
    private String lockMac;

    /**
     * 1 when the current lock was seen in a scan. It is copied from the bound row and updated by
     * onSearchResultThread.
     */
    private int onlineState = 0;

    /**
     * Selects what a successful connection does in onUIChange: 1 writes the key-generation packet,
     * 2 sends the open or close packet, 4 deletes or updates the key, and any other value sends
     * nothing. It starts at -1, is copied from the bound row, and is set to 2 once an activation
     * is reported to the server.
     */
    private int enableState = -1;

    /**
     * Real-name authentication state from the server, kept as a string. It is parsed with
     * Integer.valueOf, so it must hold digits; it is "0" until authResult arrives.
     */
    private String authState = "0";

    /**
     * uptimeMillis of the last back press that showed the exit toast instead of exiting.
     */
    private long lastBackPressTime = 0L;

    /**
     * Set on each onResume and cleared once server keys are stored. While it is set and a network
     * is available, loadAllInfos syncs with the server instead of only showing the database list.
     */
    private boolean needLoadKeys = false;
    /**
     * Button in use: 0 normal open, 1 office open, 2 office close. Result handlers and timers read
     * it to pick which button to update, and onResult maps it to record codes 3, 21 and 22.
     */
    private int openMode = 0;

    private int savedFlag = 0;

    /**
     * List bound to the card adapter. The selection in loadAllInfos leaves exactly one lock in it,
     * and a drawer selection refills it in place.
     */
    private List<DBLockTable> filteredLocks;

    /**
     * 1 when the activity was opened from the login screen with login details; in that case
     * initViews also starts a lock scan.
     */
    private int loginFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    /**
     * Runs once at creation. It registers for events, resets the daily open count, sets up the
     * list scroll and drawer behaviour, and fires the version, message and login-scan requests;
     * their results come back through the presenter and the scan events.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Guarded because EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // On Android 6.0 and later, Bluetooth scanning needs the location permission at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(MainNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // connectTimeout 1 lets onSearchResultThread apply the next scan results to the stored
        // locks.
        AppConfig.connectTimeout = 1;

        loginPhone = SharedPrefsUtils.get(this, "login_phone", "");

        // Daily reset: the day saved under "current_time_day" is compared with today.
        String currentTimeDay = DateUtils2.getCurrentDay();

        String currentDays = SharedPrefsUtils.get(this, "current_time_day", "");

        // On the first launch of a new day, today is saved and LockDao sets this account's stored
        // open count to 0, so the counts start again.
        if (!currentTimeDay.equals(currentDays)) {
            SharedPrefsUtils.put(this, "current_time_day", currentTimeDay);
            LockDao.updateOpenCount(DatabaseHolder.getInstance().getDatabase(), loginPhone, 0);
        }

        // Starts with the scroll flag at the top, so the mode bar is shown when the menus are
        // built.
        SharedPrefsUtils.put(this, "main_openlock_position", 0);

        recyclerMainLock.setLayoutManager(new LinearLayoutManager(this));

        // One-element array so the anonymous listener can update the value from inside its
        // callback.
        final int[] lastVisibleItem = {0};
        recyclerMainLock.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the flag records whether the last item is visible: 1 at
                // the bottom, 0 otherwise. For a list of two items, a last visible position of 1
                // stores 1, and the menu builders later scroll back to that item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem[0] = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    if (lastVisibleItem[0] == recyclerView.getLayoutManager().getItemCount() - 1) {  //判断最后的view在最后一个item上
                        SharedPrefsUtils.put(MainNewActivity.this, "main_openlock_position", 1);
                        LogFacade.error("Dev", "滑动到底部了");
                    } else {
                        SharedPrefsUtils.put(MainNewActivity.this, "main_openlock_position", 0);
                    }
                }
            }

            // Hides the mode bar while the content moves up (dy > 0) and shows it when it moves
            // down. RecyclerView reports dy 0 after a layout change rather than a scroll; in that
            // case the saved flag decides, hidden at the bottom and shown otherwise.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Read on every scroll callback so the dy 0 case follows the latest idle position.
                int positionOrign = SharedPrefsUtils.get(MainNewActivity.this, "main_openlock_position", 0);

                if (modeBar != null) {
                    if (dy > 0) {
                        //向上滑
                        modeBar.setVisibility(View.GONE);
                    } else if (dy == 0) {
                        if (positionOrign == 1) {
                            modeBar.setVisibility(View.GONE);
                        } else {
                            modeBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //向下滑
                        modeBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //给侧滑栏设置滑动监听
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The lock mode set just before this listener stops the drawer from opening by swipe;
        // openDrawer from the add button still opens it.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);//将界面解锁以使用户可以手动滑出
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//将侧滑栏锁定，禁止用户手动滑出
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        savedFlag = SharedPrefsUtils.get(mContext, AppConfig.loginTypeKey, 0);

        // Reports the installed version code to the server; loadVersionUpResult decides whether to
        // offer an update.
        int code = AppHelper.getVersionCode(this);
        mPresenter.versionUp("ANDROIDAPP", code);

        // Empty until the first scan result, so the refresh path and the intents that pass it
        // always have a list.
        bleList = new ArrayList<>();

        // Message query for the unread badge; the answer arrives in loadMsgInfosResult.
        Map<String, String> params = new HashMap<>();
        params.put("authaccount", loginPhone);
        ((MainPresenter) mPresenter).queryMsgInfos(0, params);

        // Login details come only with "flag_login" 1. The cast assumes the extra is a
        // LoginFhInfos, and logging its limits dereferences it, so the extra must be present
        // whenever the flag is set.
        loginFlag = getIntent().getIntExtra("flag_login", 0);
        LogFacade.error("DEV", "NUM===" + loginFlag);

        if (loginFlag == 1) {
            loginInfos = (LoginFhInfos) getIntent().getSerializableExtra("loginfhinfos");
            LogFacade.error("DEV", "000==" + loginInfos.getPwdcountlimit() + "==" + loginInfos.getPwduselimit());
        } else {
            loginInfos = new LoginFhInfos();
        }

        // The flag is read again here. Only an entry from login starts the lock scan whose results
        // reach onSearchResultThread.
        loginFlag = getIntent().getIntExtra("flag_login", 0);
        if (loginFlag == 1) {
            BleController.getInstance().scanAilock();
        }
    }

    /**
     * Every return to this screen reloads the database list with needLoadKeys set, so loadAllInfos
     * first syncs with the server when a network is available; the login details are also re-read
     * from the intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read so that a lock saved by another screen, or by the last card, is selected again.
        lastLockId = SharedPrefsUtils.get(this, "fd_login_lockid", "");
        needLoadKeys = true;
        mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);

        loginFlag = getIntent().getIntExtra("flag_login", 0);
        LogFacade.error("DEV", "NUM===" + loginFlag);

        if (loginFlag == 1) {
            loginInfos = (LoginFhInfos) getIntent().getSerializableExtra("loginfhinfos");
            LogFacade.error("DEV", "000==" + loginInfos.getPwdcountlimit() + "==" + loginInfos.getPwduselimit());
        } else {
            loginInfos = new LoginFhInfos();
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    /**
     * One handler for the screen's fixed buttons, dispatched by view ID; an ID without a case
     * below does nothing.
     */
    @OnClick({2131689818, 2131689819, 2131689821, 2131689823, 2131689828, 2131689832, 2131689830})
    public void onMainNewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sy_add_main:
                // A new LeftFragment with the current scan list replaces the drawer content on
                // every press, so the drawer shows the latest scan.
                LeftFragment newFragment = LeftFragment.newInstance("flags", bleList);
                getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_main, newFragment).commit();
                //上一步已经将fragment显示在侧滑栏里，这一步将侧滑栏打开
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_sy_member_main:
                Intent intent = new Intent(this, MyActivity.class);
                intent.putExtra("mBlesList", (Serializable) bleList);
                // authState is parsed here, so a non-numeric state throws before the profile
                // screen starts.
                intent.putExtra("renzhengResult", Integer.valueOf(authState));
                intent.putExtra("dbLockTable", currentLock);
                intent.putExtra("loginfhInfos", loginInfos);
                startActivity(intent);
                break;
            case R.id.iv_tongzhi_main:
                Intent intent2 = new Intent(this, MessageActivity.class);
                // Started for a result with request code 1222, so onActivityResult can refresh the
                // badge when the message screen returns RESULT_OK.
                startActivityForResult(intent2, 1222);
                break;
            // Refresh runs a 4 second scan and a key reload together; connectTimeout 1 makes the
            // scan results update the online states.
            case R.id.iv_refresh_main:
                AppConfig.connectTimeout = 1;
                BleController.getInstance().startAilockScan(4000L);
                lastLockId = SharedPrefsUtils.get(this, "fd_login_lockid", "");
                refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_refresh);
                ivRefresh.startAnimation(refreshAnimation);

                // When the spin starts, the loading dialog and a 4 second mode 2 timer start. The
                // timer's onFinish stops the spin and replaces this listener with one that closes
                // the dialog; if the spin ends first, this listener cancels the timer instead.
                refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        loadingDialog = LoadingDialogs.createLoadingDialog(MainNewActivity.this, "钥匙信息更新中。。。");
                        loadingDialog.show();

                        refreshCountDown = new OpenStatusTimer(4000L, 1000L, 2);
                        refreshCountDown.start();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (refreshCountDown != null) {
                            refreshCountDown.cancel();
                            refreshCountDown = null;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // queryType 1 sends the server answer down the replace path of loadKeyInfos.
                queryType = 1;
                mPresenter.queryKeyInfos(loginPhone, 1, "");
                break;
            case R.id.mainNewActivity_closeOpenDoorTimeBar_iv:
                // The close icons only hide the banners. checkKeyExpiry shows the expiry banner
                // again on the next bind when the key is close to expiry.
                mMainNewActivityKeyTimeLl.setVisibility(View.GONE);
                break;
            case R.id.mainNewActivity_closeAuthBar_iv:
                mMainNewActivityAuthLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Authentication and expiry banners, bound by ButterKnife. showExpiryReminder fills
     * mMainNewActivityOpenDoorTimeTv.
     */
    @BindView(R.id.mainNewActivity_auth_ll)
    LinearLayout mMainNewActivityAuthLl;
    @BindView(R.id.mainNewActivity_auth_tv)
    TextView mMainNewActivityAuthTv;
    @BindView(R.id.mainNewActivity_closeAuthBar_iv)
    ImageView mMainNewActivityCloseAuthBarIv;
    @BindView(R.id.mainNewActivity_openDoorTime_tv)
    TextView mMainNewActivityOpenDoorTimeTv;
    @BindView(R.id.mainNewActivity_closeOpenDoorTimeBar_iv)
    ImageView mMainNewActivityCloseOpenDoorTimeBarIv;
    @BindView(R.id.mainNewActivity_keyTime_ll)
    LinearLayout mMainNewActivityKeyTimeLl;

    /**
     * The loading, error and toast hooks of the view contract do nothing on this screen.
     */
    @Override
    public void showLoading(String title) {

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the message screen repeats the badge query.
        if (1222 == requestCode && RESULT_OK == resultCode) {
            Map<String, String> params = new HashMap<>();
            params.put("authaccount", loginPhone);
            ((MainPresenter) mPresenter).queryMsgInfos(0, params);
        }
    }

    /**
     * Back exits only on a second press within 1500 ms. For example, presses 1200 ms apart exit,
     * while presses 1600 ms apart show the toast again and restart the window. Back presses never
     * reach super.onKeyDown: true is returned on exit and false after the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SystemClock.uptimeMillis() - lastBackPressTime <= 1500L) {
                // Disconnects only while the current user's connection is open.
                if (BleController.getInstance().isConnected(AppConfig.currentUserName)) {
                    BleController.getInstance().disconnectAll();
                }
                // AppManager.finishAll runs before the task is moved to the back.
                AppManager.getInstance().finishAll();
                moveTaskToBack(true);
            } else {
                lastBackPressTime = SystemClock.uptimeMillis();
                Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
                flag = false;
            }
            return flag;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The open, key-generation, result, SMS and refresh timers are cancelled here so their
        // onFinish does not touch views after destroy.
        super.onDestroy();

        // Unregistering stops event delivery to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (bleScanTimer != null) {
            bleScanTimer.cancel();
            bleScanTimer = null;
        }

        if (openCountDown != null) {
            openCountDown.cancel();
            openCountDown = null;
        }

        if (keyGenCountDown != null) {
            keyGenCountDown.cancel();
            keyGenCountDown = null;
        }

        if (resultCountDown != null) {
            resultCountDown.cancel();
            resultCountDown = null;
        }

        if (smsCountDown != null) {
            smsCountDown.cancel();
            smsCountDown = null;
        }

        if (refreshCountDown != null) {
            refreshCountDown.cancel();
            refreshCountDown = null;
        }
    }

    /**
     * Attaches the three button handlers to the view fields that a card bind has just assigned, so
     * it must run after those fields are set. Each handler checks Bluetooth and the key's validity
     * window, saves the key details, switches its button to the in-progress view, sets openMode
     * and the retry count, connects, and may activate the key. The rest of the flow continues in
     * onUIChange.
     */
    private void bindClickListeners() {

        unlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location permission is requested again before a connect on Android 6.0 and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission(MainNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                }

                // With Bluetooth off, the handler only asks to enable it and starts nothing else.
                if (BleController.getInstance().isBluetoothEnabled()) {
                    // Times are compared in seconds since the epoch against the values
                    // dateToTimestamp gives for the stored dates. Long.valueOf parses those
                    // values, so both dates must convert in the yyyy-MM-dd HH:mm:ss pattern or the
                    // parse throws.
                    long currentTime = System.currentTimeMillis() / 1000;
                    String expiredDate = DateUtils2.dateToTimestamp(currentLock.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
                    String startDate = DateUtils2.dateToTimestamp(currentLock.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                    // Temporary keys (keyType 1) are checked by timestamp. Past expiry, the row is
                    // deleted locally and state 2 is reported to the server before the press
                    // stops; before the start time, the press stops with a notice. For example,
                    // with now at 1000 and expiry at 900, the key is deleted.
                    if (currentLock.getKeyType() == 1) {
                        if (currentTime > Long.valueOf(expiredDate)) {
                            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), currentLock.getLkid());
                            mPresenter.enableKey(currentLock.getLkid(), 2);
                            LogFacade.error("DEV", "临时钥匙已过期");
                            Toast.makeText(AppAplication.getAppContext(), "临时钥匙已过期！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (currentTime < Long.valueOf(startDate)) {
                            Toast.makeText(AppAplication.getAppContext(), "临时钥匙未生效！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // Other keys are checked by formatRemainingTime: a "已过期" result blocks the
                        // press, and the same start-time check as for temporary keys follows.
                        if ("已过期".equals(currentLock != null ? DateUtils2.formatRemainingTime(DateUtils2.getCurrentDateTime(), currentLock.getExpiredDate()) : "")) {
                            Toast.makeText(MainNewActivity.this, "钥匙已过期，无法开门！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (currentTime < Long.valueOf(startDate)) {
                            Toast.makeText(AppAplication.getAppContext(), "钥匙未生效！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // These preference values are read later by the event handlers: the key ID
                    // becomes the BLE MAC setting, and the lock ID is the "lock_name" used in the
                    // open record and in the battery update.
                    SharedPrefsUtils.put(MainNewActivity.this, "key_id_openlock", currentLock.getKeyID());
                    SharedPrefsUtils.put(MainNewActivity.this, "auth_account", currentLock.getAuthAccount());
                    SharedPrefsUtils.put(MainNewActivity.this, "lock_name", currentLock.getLockID());

                    // The connection address is derived from the lock ID on every press;
                    // formatMacAddress needs an ID of at least seven characters.
                    lockMac = formatMacAddress(currentLock.getLockID());

                    // The spinner starts before the layouts switch, so the in-progress view
                    // appears already animating.
                    Animation operatingAnim = AnimationUtils.loadAnimation(MainNewActivity.this, R.anim.loading_open_lock);
                    unlockingIcon.startAnimation(operatingAnim);

                    // Normal mode: the idle button hides and only the first in-progress layout
                    // shows. INVISIBLE on the other two keeps their space.
                    unlockLayout.setVisibility(View.GONE);
                    unlockingLayout.setVisibility(View.VISIBLE);
                    unlockingLayout1.setVisibility(View.INVISIBLE);
                    unlockingLayout2.setVisibility(View.INVISIBLE);

                    unlockingText.setText(String.valueOf("正在连接蓝牙！"));
                    unlockText.setText("");

                    // readTimeout 1 lets onUIChange, onOpenLockCz and onChangeUserThread act on
                    // the coming events.
                    AppConfig.readTimeout = 1;
                    // openMode and the stored flag must be set before updateUnlockMode and
                    // connectLock, because the retry count goes into the open packet and the
                    // result handlers read openMode.
                    openMode = 0;
                    currentLock.setOpenDoorFlag("普通");
                    updateUnlockMode(openMode);

                    // onUIChange handles a BleConnectSuccess whose flag equals this key ID, which
                    // is the second argument here.
                    BleController.getInstance().connectLock(lockMac, currentLock.getKeyID(), currentLock.getLockID());

                    // Roles 0 and 1 activate the key once per binding: the server is told state 1,
                    // the database password row is set to state 2, and enableState 2 makes
                    // onUIChange send the open packet. The bound row's enable flag resets
                    // enableState on the next bind.
                    if ((currentLock.getUserRole() == 1 || currentLock.getUserRole() == 0) && enableState != 2) {
                        //一键激活
                        mPresenter.enableKey(currentLock.getLkid(), 1);
                        LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), currentLock.getLkid(), 2, (String) currentLock.getOpenPwd());
                        enableState = 2;
                    }

                } else {
                    // With Bluetooth off, the press has to be repeated after Bluetooth is enabled.
                    BleController.getInstance().enableBluetooth3();
                }
            }
        });

        // Office-mode open button. It acts only while the close button shows its idle text, so an
        // open and a close cannot run at the same time; otherwise it runs the same checks and
        // connect steps as the normal button, with openMode 1.
        oneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlockText2.getText().equals("点击关门")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(MainNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    }

                    if (BleController.getInstance().isBluetoothEnabled()) {
                        long currentTime = System.currentTimeMillis() / 1000;
                        String expiredDate = DateUtils2.dateToTimestamp(currentLock.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
                        String startDate = DateUtils2.dateToTimestamp(currentLock.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                        if (currentLock.getKeyType() == 1) {
                            if (currentTime > Long.valueOf(expiredDate)) {
                                LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), currentLock.getLkid());
                                mPresenter.enableKey(currentLock.getLkid(), 2);
                                LogFacade.error("DEV", "临时钥匙已过期");
                                Toast.makeText(AppAplication.getAppContext(), "临时钥匙已过期！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (currentTime < Long.valueOf(startDate)) {
                                Toast.makeText(AppAplication.getAppContext(), "临时钥匙未生效！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            if ("已过期".equals(currentLock != null ? DateUtils2.formatRemainingTime(DateUtils2.getCurrentDateTime(), currentLock.getExpiredDate()) : "")) {
                                Toast.makeText(MainNewActivity.this, "钥匙已过期，无法开门！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (currentTime < Long.valueOf(startDate)) {
                                Toast.makeText(AppAplication.getAppContext(), "钥匙未生效！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        SharedPrefsUtils.put(MainNewActivity.this, "key_id_openlock", currentLock.getKeyID());
                        SharedPrefsUtils.put(MainNewActivity.this, "auth_account", currentLock.getAuthAccount());
                        SharedPrefsUtils.put(MainNewActivity.this, "lock_name", currentLock.getLockID());

                        lockMac = formatMacAddress(currentLock.getLockID());

                        Animation operatingAnim = AnimationUtils.loadAnimation(MainNewActivity.this, R.anim.loading_open_lock);
                        unlockingIcon1.startAnimation(operatingAnim);

                        // The pressed button turns INVISIBLE and keeps its place while its
                        // in-progress layout shows.
                        oneLayout.setVisibility(View.INVISIBLE);
                        unlockingLayout.setVisibility(View.GONE);
                        unlockingLayout1.setVisibility(View.VISIBLE);
                        unlockingLayout2.setVisibility(View.INVISIBLE);

                        unlockingText1.setText(String.valueOf("正在连接蓝牙！"));
                        unlockText1.setText("");

                        AppConfig.readTimeout = 1;
                        // Office open stores the flag "办公" and takes the retry count for mode 1.
                        openMode = 1;
                        currentLock.setOpenDoorFlag("办公");
                        updateUnlockMode(openMode);

                        BleController.getInstance().connectLock(lockMac, currentLock.getKeyID(), currentLock.getLockID());

                        if ((currentLock.getUserRole() == 1 || currentLock.getUserRole() == 0) && enableState != 2) {
                            //一键激活
                            mPresenter.enableKey(currentLock.getLkid(), 1);
                            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), currentLock.getLkid(), 2, (String) currentLock.getOpenPwd());
                            enableState = 2;
                        }

                    } else {
                        BleController.getInstance().enableBluetooth3();
                    }
                }
            }
        });


        // Office-mode close button. It acts only while the office open button is idle and runs the
        // same steps with openMode 2; the flag stays "办公".
        gmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (unlockText1.getText().equals("点击开门")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(MainNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    }

                    if (BleController.getInstance().isBluetoothEnabled()) {

                        long currentTime = System.currentTimeMillis() / 1000;
                        String expiredDate = DateUtils2.dateToTimestamp(currentLock.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
                        String startDate = DateUtils2.dateToTimestamp(currentLock.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                        if (currentLock.getKeyType() == 1) {
                            if (currentTime > Long.valueOf(expiredDate)) {
                                LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), currentLock.getLkid());
                                mPresenter.enableKey(currentLock.getLkid(), 2);
                                LogFacade.error("DEV", "临时钥匙已过期");
                                Toast.makeText(AppAplication.getAppContext(), "临时钥匙已过期！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (currentTime < Long.valueOf(startDate)) {
                                Toast.makeText(AppAplication.getAppContext(), "临时钥匙未生效！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            if ("已过期".equals(currentLock != null ? DateUtils2.formatRemainingTime(DateUtils2.getCurrentDateTime(), currentLock.getExpiredDate()) : "")) {
                                Toast.makeText(MainNewActivity.this, "钥匙已过期，无法开门！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (currentTime < Long.valueOf(startDate)) {
                                Toast.makeText(AppAplication.getAppContext(), "钥匙未生效！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        SharedPrefsUtils.put(MainNewActivity.this, "key_id_openlock", currentLock.getKeyID());
                        SharedPrefsUtils.put(MainNewActivity.this, "auth_account", currentLock.getAuthAccount());
                        SharedPrefsUtils.put(MainNewActivity.this, "lock_name", currentLock.getLockID());

                        lockMac = formatMacAddress(currentLock.getLockID());

                        Animation operatingAnim = AnimationUtils.loadAnimation(MainNewActivity.this, R.anim.loading_open_lock);
                        unlockingIcon2.startAnimation(operatingAnim);


                        // Only the close button's in-progress layout becomes visible; the first is
                        // GONE and the second INVISIBLE.
                        gmLayout.setVisibility(View.INVISIBLE);
                        unlockingLayout.setVisibility(View.GONE);
                        unlockingLayout1.setVisibility(View.INVISIBLE);
                        unlockingLayout2.setVisibility(View.VISIBLE);

                        unlockingText2.setText(String.valueOf("正在连接蓝牙！"));
                        unlockText2.setText("");

                        AppConfig.readTimeout = 1;
                        openMode = 2;
                        currentLock.setOpenDoorFlag("办公");
                        updateUnlockMode(openMode);

                        BleController.getInstance().connectLock(lockMac, currentLock.getKeyID(), currentLock.getLockID());

                        if ((currentLock.getUserRole() == 1 || currentLock.getUserRole() == 0) && enableState != 2) {
                            //一键激活
                            mPresenter.enableKey(currentLock.getLkid(), 1);
                            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), currentLock.getLkid(), 2, (String) currentLock.getOpenPwd());
                            enableState = 2;
                        }

                    } else {
                        BleController.getInstance().enableBluetooth3();
                    }
                }
            }
        });
    }


    /**
     * Sets AppConfig.retryCount, which the open packet carries, from the mode and the network.
     * Online, modes 0, 1 and 2 use statusOk, fieldLen16 and fieldLen32; offline, they use
     * statusOne, fieldLen17 and fieldLen33. Any mode other than 0 or 1 takes the third value.
     */
    private void updateUnlockMode(int unlockMode) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (unlockMode == 0) {
                AppConfig.retryCount = ProtocolUtils.statusOk;
            } else if (unlockMode == 1) {
                AppConfig.retryCount = ProtocolUtils.fieldLen16;
            } else {
                AppConfig.retryCount = ProtocolUtils.fieldLen32;
            }
        } else {
            if (unlockMode == 0) {
                AppConfig.retryCount = ProtocolUtils.statusOne;
            } else if (unlockMode == 1) {
                AppConfig.retryCount = ProtocolUtils.fieldLen17;
            } else {
                AppConfig.retryCount = ProtocolUtils.fieldLen33;
            }
        }
    }


    /**
     * Handles commands by code: 5 carries the connection response, 100 shows the open success, 6
     * and 101 are only logged, and other codes are ignored.
     */
    @Override
    public void onReceive(Command command) {
        switch (command.getCode()) {
            case 5:
                // On a successful connection, an OpenLockRequest is built for the current key:
                // open mode 1 offline or 3 online, the user account, and the time in whole
                // seconds. It is passed to execute. A failed connection shows the failure state
                // instead.
                if (((BleConnectResponse) command.getPayload()).isStatue()) {
                    OpenLockRequest request = new OpenLockRequest();
                    request.setKeyID(currentLock.getKeyID());
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        request.setOpenMode((byte) 1);
                    } else {
                        request.setOpenMode((byte) 3);
                    }
                    request.setUserID(currentLock.getUserAccount());
                    request.setOpenTime((int) (System.currentTimeMillis() / 1000));
                    request.setCmdID(ProtocolUtils.cmdSetPassword);
                    execute(100, 100, request);
                } else {
                    onConnectFailed();
                }
                break;
            case 6:
                LogFacade.error(TAG, "关闭蓝牙");
                break;
            case 100:
                onOpenLockSuccess();
                break;
            case 101:
                LogFacade.error(TAG, "开门记录");
                break;
            default:
                break;
        }

    }

    /**
     * Shows the success state on the normal-mode button only, whatever openMode is, then starts
     * the 1.5 second result timer that restores the idle button.
     */
    public void onOpenLockSuccess() {

        unlockingLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.VISIBLE);
        unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_border_bg));
        unlockIcon.setImageResource(R.mipmap.icon_success);

        unlockText.setText(String.valueOf("开锁成功"));
        unlockText.setTextColor(getResources().getColor(R.color.color_btn_select));
        // A new result timer replaces the field; the earlier one is not cancelled here.
        resultCountDown = new OpenStatusTimer(1500L, 1000L, 3);
        resultCountDown.start();
    }


    /**
     * Same reset as success, but the idle icon is shown and the text keeps its value. The timer
     * later restores "点击开门".
     */
    public void onConnectFailed() {
        unlockingLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.VISIBLE);
        unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_border_bg));
        unlockIcon.setImageResource(R.mipmap.new_fg_key);

        unlockText.setTextColor(getResources().getColor(R.color.color_btn_select));
        resultCountDown = new OpenStatusTimer(1500L, 1000L, 3);
        resultCountDown.start();
    }

    /**
     * Offers an update when the server state is 0 and its version, parsed as a float, is above the
     * installed version code. For example, code 12 against "13" shows the dialog, and against "12"
     * shows nothing. A non-numeric version throws, and a non-zero state shows nothing.
     */
    @Override
    public void loadVersionUpResult(UpdateApp updateApp) {
        if (updateApp != null) {
            if (updateApp.getState() == 0) {
                String versionCodes = updateApp.getData().getVersion();
                if (AppHelper.getVersionCode(this) < Float.valueOf(versionCodes)) {
                    //需要更新
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The storage permissions are requested before the dialog, for Android 6.0
                        // and later.
                        requestPermission(MainNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                    // The dialog text changes when the device is not on Wi-Fi; both dialogs use
                    // the same download URL.
                    if (NetworkUtils.isWifiConnected(this)) {
                        UpdateUtils.showUpdateDialog(this, "发现新版本！请及时更新\n当前版本为:" + AppHelper.getVersionName(this), updateApp.getData().getDownloadurl());
                    } else {
                        UpdateUtils.showUpdateDialog(this, "当前不是WIFI网络，是否进行版本升级？\n当前版本为:" + AppHelper.getVersionName(this), updateApp.getData().getDownloadurl());
                    }
                }
            }
        } else {
            // Only a null response shows the package error.
            Toast.makeText(mContext, "安装包数据有误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the stored locks for the account and either syncs or shows them. With needLoadKeys
     * set and a network, it asks the server for the total key count when the database is empty
     * (answered in loadKeysCounts), and otherwise for the full key list with queryType 1 (answered
     * in loadKeyInfos). Those paths store keys and call selectDbInfos again, arriving here with
     * needLoadKeys cleared. Without a network, or once it is cleared, one lock is selected and
     * bound as a card, or the add-key placeholder is shown.
     */
    @Override
    public void loadAllInfos(List<DBLockTable> dbLocks) {
        // Kept for onSearchResultThread, which updates the online state of every stored lock.
        this.dbLocks = dbLocks;
        if (needLoadKeys) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                //查询总的钥匙数量
                if (dbLocks.size() == 0) {
                    Log.e("===LockTrace===", "本地数据库中没有钥匙....");
                    //回到 loadKeysCounts 方法。
                    mPresenter.queryKeyAllCounts(loginPhone);
                } else {
                    Log.e("===LockTrace===", "本地数据库中有钥匙....");
                    // queryType 1 makes loadKeyInfos replace the rows that already exist.
                    queryType = 1;
                    mPresenter.queryKeyInfos(loginPhone, 1, "");
                }
            } else {
                if (dbLocks.size() != 0) {
                    //本地有钥匙
                    filteredLocks = new ArrayList<>();

                    int positions = 0;

                    // Picks the lock to show: the first row when no lock was saved, the row whose
                    // lock ID matches lastLockId, or a fallback. positions becomes 1 at the second
                    // row and then stays 1, so the fallback is row 1 when there are two or more
                    // rows and row 0 for a single row. For rows A, B, C and a saved ID that
                    // matches none, B is chosen. Every path adds exactly one row.
                    for (int i = 0; i < dbLocks.size(); i++) {
                        if (positions == 0 && i != 0) {
                            positions = i;
                        }
                        if (TextUtils.isEmpty(lastLockId)) {
                            filteredLocks.add(dbLocks.get(i));
                            break;
                        } else {
                            if (lastLockId.equals(dbLocks.get(i).getLockID())) {
                                filteredLocks.add(dbLocks.get(i));
                                break;
                            }
                            if (i == dbLocks.size() - 1) {
                                filteredLocks.add(dbLocks.get(positions));
                            }
                        }
                    }
                    if (filteredLocks.size() == 0) {
                        llHha.setVisibility(View.GONE);
                        llDianliangAll.setVisibility(View.GONE);
                        llDateGuoQiTime.setVisibility(View.GONE);

                        a_2<DBLockTable> lockAdapters = new a_2<DBLockTable>(this, R.layout.fragment_main_lock_no_lock_item, dbLocks) {
                            @Override
                            protected void a(com.zhy.a.a.a.c holder, DBLockTable table, int position) {

                                addKeyLayout = (RelativeLayout) holder.a(R.id.rl__main_lock_sq_key);

                                addKeyLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showAddKeyPopup();
                                    }
                                });
                            }
                        };
                        recyclerMainLock.setAdapter(lockAdapters);

                        return;
                    } else {
                        llHha.setVisibility(View.VISIBLE);
                        llDianliangAll.setVisibility(View.VISIBLE);

                        // The single selected row becomes the current lock.
                        currentLock = filteredLocks.get(0);

                        // The card bind reassigns the shared view fields from this row. It sets
                        // the mode tabs, title, counts, battery and online colours from the row,
                        // and ends with bindClickListeners.
                        a_2<DBLockTable> lockAdapter = new a_2<DBLockTable>(this, R.layout.fg_newlock_item, filteredLocks) {
                            @Override
                            protected void a(com.zhy.a.a.a.c holder, DBLockTable table, int position) {

                                unlockLayout = (RelativeLayout) holder.a(R.id.rl_open_lock);
                                unlockingLayout = (RelativeLayout) holder.a(R.id.rl_open_lock_ing);
                                unlockingLayout1 = (RelativeLayout) holder.a(R.id.rl_open_lock_ing_1);
                                unlockingLayout2 = (RelativeLayout) holder.a(R.id.rl_open_lock_ing_2);
                                unlockIcon = (ImageView) holder.a(R.id.iv_open_lock_icon);
                                unlockIcon1 = (ImageView) holder.a(R.id.iv_open_lock_icon_1);
                                unlockIcon2 = (ImageView) holder.a(R.id.iv_open_lock_icon_2);
                                unlockingIcon = (ImageView) holder.a(R.id.iv_open_lock_ing);
                                unlockingIcon1 = (ImageView) holder.a(R.id.iv_open_lock_ing_1);
                                unlockingIcon2 = (ImageView) holder.a(R.id.iv_open_lock_ing_2);

                                unlockText = (TextView) holder.a(R.id.tv_open_lock_font);
                                unlockText1 = (TextView) holder.a(R.id.tv_open_lock_font_1);
                                unlockText2 = (TextView) holder.a(R.id.tv_open_lock_font_2);
                                unlockingText = (TextView) holder.a(R.id.tv_open_lock_ing);
                                unlockingText1 = (TextView) holder.a(R.id.tv_open_lock_ing_1);
                                unlockingText2 = (TextView) holder.a(R.id.tv_open_lock_ing_2);

                                normalModeText = (TextView) holder.a(R.id.tv_putong_moshi);
                                officeModeText = (TextView) holder.a(R.id.tv_bagong_moshi);

                                modeSwitchLayout = (LinearLayout) holder.a(R.id.ll_open_lock_km_gm);

                                modeBar = (LinearLayout) holder.a(R.id.ll_moshi_qiehuan);

                                oneLayout = (RelativeLayout) holder.a(R.id.rl_openlock_one);
                                gmLayout = (RelativeLayout) holder.a(R.id.rl_openlock_gm_one);

                                // The stored flag picks the layout: "普通" shows the single open
                                // button, and any other value shows the office open and close
                                // pair. The flag must be non-null.
                                if (filteredLocks.get(position).getOpenDoorFlag().equals("普通")) {
                                    modeSwitchLayout.setVisibility(View.GONE);
                                    unlockLayout.setVisibility(View.VISIBLE);
                                    normalModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                                    officeModeText.setBackground(null);
                                    LogFacade.error("dev", "putong moshi 1111");
                                } else {
                                    modeSwitchLayout.setVisibility(View.VISIBLE);
                                    unlockLayout.setVisibility(View.GONE);
                                    normalModeText.setBackground(null);

                                    officeModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                                    LogFacade.error("dev", "bangong moshi 2222");
                                }

                                // Switching to normal mode is allowed only while both office
                                // buttons show their idle text. The flag is stored in the database
                                // and on currentLock, and the result timer uses it to restore the
                                // layout.
                                normalModeText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (unlockText1.getText().equals("点击开门") && unlockText2.getText().equals("点击关门")) {

                                            LockDao.updateOpenDoorFlag(DatabaseHolder.getInstance().getDatabase(), filteredLocks.get(position).getLkid(), "普通");
                                            currentLock.setOpenDoorFlag("普通");

                                            modeSwitchLayout.setVisibility(View.GONE);

                                            unlockLayout.setVisibility(View.VISIBLE);
                                            normalModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                                            officeModeText.setBackground(null);
                                        }
                                    }
                                });

                                // Switching to office mode is allowed only while the normal button
                                // is idle; the normal in-progress layout is hidden with it.
                                officeModeText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (unlockText.getText().equals("点击开门")) {
                                            LockDao.updateOpenDoorFlag(DatabaseHolder.getInstance().getDatabase(), filteredLocks.get(position).getLkid(), "办公");
                                            currentLock.setOpenDoorFlag("办公");

                                            modeSwitchLayout.setVisibility(View.VISIBLE);
                                            unlockLayout.setVisibility(View.GONE);
                                            normalModeText.setBackground(null);
                                            unlockingLayout.setVisibility(View.GONE);

                                            officeModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                                        }
                                    }
                                });

                                // Row values reset onlineState and enableState on each bind, which
                                // also replaces an enableState of 2 set by an earlier press.
                                onlineState = filteredLocks.get(position).getIsOnLine();

                                enableState = filteredLocks.get(position).getEnableFlag();

                                // The open count is saved to preferences under "open_lock_count".
                                SharedPrefsUtils.put(MainNewActivity.this, "open_lock_count", table.getOpenCount());

                                // Role 255 hides the expiry row; every other role shows it.
                                if (filteredLocks.get(position).getUserRole() == 255) {
                                    llDateGuoQiTime.setVisibility(View.GONE);
                                } else {
                                    llDateGuoQiTime.setVisibility(View.VISIBLE);
                                }

                                // A rename stored for this account and lock wins over the lock
                                // name, then the address, then an empty title.
                                String keyRenames = LockDao.queryLockRename(DatabaseHolder.getInstance().getDatabase(), loginPhone, table.getLockID());
                                if (!TextUtils.isEmpty(keyRenames)) {
                                    tvLockNameMain.setText(String.valueOf(keyRenames));
                                } else {
                                    if (!TextUtils.isEmpty(filteredLocks.get(position).getLockname())) {
                                        tvLockNameMain.setText(filteredLocks.get(position).getLockname());
                                    } else {
                                        if (!TextUtils.isEmpty(filteredLocks.get(position).getDetailAddr())) {
                                            tvLockNameMain.setText(filteredLocks.get(position).getDetailAddr());
                                        } else {
                                            tvLockNameMain.setText(emptyString);
                                        }
                                    }
                                }

                                tvKeyDaoQiTime.setText(String.valueOf(filteredLocks.get(position).getExpiredDate()));
                                tvOpenDoorCount.setText(String.valueOf(filteredLocks.get(position).getOpenCount() + "次"));

                                // "--" means there is no battery reading and shows the default
                                // icon. Other values must be integers: "60" is below 75 but at
                                // least 50 and shows icon_battery2, while "10" shows
                                // icon_battery4.
                                if (filteredLocks.get(position).getDianLiang().equals("--")) {
                                    ivDianLiang.setImageResource(R.mipmap.dianliang);
                                } else {
                                    if (Integer.valueOf(filteredLocks.get(position).getDianLiang()) >= 75) {
                                        ivDianLiang.setImageResource(R.mipmap.icon_battery1);
                                    } else if (Integer.valueOf(filteredLocks.get(position).getDianLiang()) >= 50) {
                                        ivDianLiang.setImageResource(R.mipmap.icon_battery2);
                                    } else if (Integer.valueOf(filteredLocks.get(position).getDianLiang()) >= 25) {
                                        ivDianLiang.setImageResource(R.mipmap.icon_battery3);
                                    } else {
                                        ivDianLiang.setImageResource(R.mipmap.icon_battery4);
                                    }
                                }
                                tvDoorDianLiang.setText(String.valueOf(filteredLocks.get(position).getDianLiang() + "%"));

                                // Shows or hides the expiry banner from the expiry date.
                                String expirTime = filteredLocks.get(position).getExpiredDate();
                                checkKeyExpiry(expirTime);

                                // Online locks get the coloured backgrounds on all three buttons;
                                // offline locks get grey ones.
                                if (filteredLocks.get(position).getIsOnLine() == 1) {
                                    unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                                    oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                                    gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                                } else {
                                    unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                                    oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                                    gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                                }

                                // Listeners are attached last, after every view field they use has
                                // been assigned for this row.
                                bindClickListeners();

                            }
                        };
                        // The adapter is stored and the user role is requested; loadUserRole then
                        // installs the role-menu adapter built around this one.
                        recyclerMainLock.setAdapter(lockAdapter);

                        //填充adapter
                        requestUserRole(recyclerMainLock, lockAdapter);
                        // The shown lock is saved so that the next load selects it again.
                        SharedPrefsUtils.put(this, "fd_login_lockid", currentLock.getLockID());
                    }
                } else {
                    //没有锁
                    llHha.setVisibility(View.GONE);
                    llDianliangAll.setVisibility(View.GONE);
                    llDateGuoQiTime.setVisibility(View.GONE);
                    // A blank row is added so the no-lock layout has one item to bind; this
                    // changes the list received from the presenter.
                    dbLocks.add(new DBLockTable());
                    a_2<DBLockTable> lockAdapters = new a_2<DBLockTable>(this, R.layout.fragment_main_lock_no_lock_item, dbLocks) {
                        @Override
                        protected void a(com.zhy.a.a.a.c holder, DBLockTable table, int position) {

                            addKeyLayout = (RelativeLayout) holder.a(R.id.rl__main_lock_sq_key);

                            addKeyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAddKeyPopup();
                                }
                            });
                        }
                    };
                    recyclerMainLock.setAdapter(lockAdapters);
                }
            }
        } else {
            // Show path without syncing: the same selection, card bind and role request as above,
            // followed by an authentication state request.
            if (dbLocks.size() != 0) {
                //本地有钥匙
                llHha.setVisibility(View.VISIBLE);
                llDianliangAll.setVisibility(View.VISIBLE);

                filteredLocks = new ArrayList<>();

                int positions = 0;

                // Same selection rule as above, so filteredLocks again ends with exactly one row.
                for (int i = 0; i < dbLocks.size(); i++) {
                    if (positions == 0 && i != 0) {
                        positions = i;
                    }
                    if (TextUtils.isEmpty(lastLockId)) {
                        filteredLocks.add(dbLocks.get(i));
                        break;
                    } else {
                        if (lastLockId.equals(dbLocks.get(i).getLockID())) {
                            filteredLocks.add(dbLocks.get(i));
                            break;
                        }
                        if (i == dbLocks.size() - 1) {
                            filteredLocks.add(dbLocks.get(positions));
                        }
                    }
                }

                currentLock = filteredLocks.get(0);

                // This bind matches the one above, except that it sets only the battery text and
                // not the battery icon.
                a_2<DBLockTable> lockAdapter = new a_2<DBLockTable>(this, R.layout.fg_newlock_item, filteredLocks) {
                    @Override
                    protected void a(com.zhy.a.a.a.c holder, DBLockTable table, int position) {

                        unlockLayout = (RelativeLayout) holder.a(R.id.rl_open_lock);
                        unlockingLayout = (RelativeLayout) holder.a(R.id.rl_open_lock_ing);
                        unlockingLayout1 = (RelativeLayout) holder.a(R.id.rl_open_lock_ing_1);
                        unlockingLayout2 = (RelativeLayout) holder.a(R.id.rl_open_lock_ing_2);

                        unlockIcon = (ImageView) holder.a(R.id.iv_open_lock_icon);
                        unlockIcon1 = (ImageView) holder.a(R.id.iv_open_lock_icon_1);
                        unlockIcon2 = (ImageView) holder.a(R.id.iv_open_lock_icon_2);

                        unlockingIcon = (ImageView) holder.a(R.id.iv_open_lock_ing);
                        unlockingIcon1 = (ImageView) holder.a(R.id.iv_open_lock_ing_1);
                        unlockingIcon2 = (ImageView) holder.a(R.id.iv_open_lock_ing_2);

                        unlockText = (TextView) holder.a(R.id.tv_open_lock_font);
                        unlockText1 = (TextView) holder.a(R.id.tv_open_lock_font_1);
                        unlockText2 = (TextView) holder.a(R.id.tv_open_lock_font_2);
                        unlockingText = (TextView) holder.a(R.id.tv_open_lock_ing);
                        unlockingText1 = (TextView) holder.a(R.id.tv_open_lock_ing_1);
                        unlockingText2 = (TextView) holder.a(R.id.tv_open_lock_ing_2);

                        normalModeText = (TextView) holder.a(R.id.tv_putong_moshi);
                        officeModeText = (TextView) holder.a(R.id.tv_bagong_moshi);

                        modeSwitchLayout = (LinearLayout) holder.a(R.id.ll_open_lock_km_gm);

                        modeBar = (LinearLayout) holder.a(R.id.ll_moshi_qiehuan);

                        oneLayout = (RelativeLayout) holder.a(R.id.rl_openlock_one);

                        gmLayout = (RelativeLayout) holder.a(R.id.rl_openlock_gm_one);

                        if (filteredLocks.get(position).getOpenDoorFlag().equals("普通")) {
                            modeSwitchLayout.setVisibility(View.GONE);
                            unlockLayout.setVisibility(View.VISIBLE);
                            normalModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                            LogFacade.error("dev", "putong moshi 3333");
                            officeModeText.setBackground(null);
                        } else {
                            modeSwitchLayout.setVisibility(View.VISIBLE);
                            unlockLayout.setVisibility(View.GONE);
                            normalModeText.setBackground(null);
                            officeModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));

                            LogFacade.error("dev", "bangong moshi 4444");
                        }

                        // Same tab rules as above: normal mode needs both office buttons idle, and
                        // office mode needs the normal button idle.
                        normalModeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                LogFacade.error("DEV", "PUTONG MOSHI =" + unlockText1.getText().toString().trim() + "==" + unlockText2.getText().toString().trim());

                                if (unlockText1.getText().toString().equals("点击开门") && unlockText2.getText().toString().equals("点击关门")) {

                                    LockDao.updateOpenDoorFlag(DatabaseHolder.getInstance().getDatabase(), filteredLocks.get(position).getLkid(), "普通");

                                    modeSwitchLayout.setVisibility(View.GONE);
                                    unlockLayout.setVisibility(View.VISIBLE);
                                    currentLock.setOpenDoorFlag("普通");
                                    normalModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                                    officeModeText.setBackground(null);
                                }
                            }
                        });

                        officeModeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogFacade.error("DEV", "BANGONG MOSHI=" + unlockText.getText().toString());
                                if (unlockText.getText().toString().equals("点击开门")) {
                                    LockDao.updateOpenDoorFlag(DatabaseHolder.getInstance().getDatabase(), filteredLocks.get(position).getLkid(), "办公");
                                    currentLock.setOpenDoorFlag("办公");

                                    modeSwitchLayout.setVisibility(View.VISIBLE);
                                    unlockLayout.setVisibility(View.GONE);
                                    normalModeText.setBackground(null);

                                    unlockingLayout.setVisibility(View.GONE);
                                    officeModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                                }
                            }
                        });

                        onlineState = filteredLocks.get(position).getIsOnLine();

                        enableState = filteredLocks.get(position).getEnableFlag();

                        SharedPrefsUtils.put(MainNewActivity.this, "open_lock_count", table.getOpenCount());

                        if (filteredLocks.get(position).getUserRole() == 255) {
                            llDateGuoQiTime.setVisibility(View.GONE);
                        } else {
                            llDateGuoQiTime.setVisibility(View.VISIBLE);
                        }

                        LogFacade.error("DEV", "TITLE====2222222222222222");
                        String keyRename = LockDao.queryLockRename(DatabaseHolder.getInstance().getDatabase(), loginPhone, table.getLockID());
                        if (!TextUtils.isEmpty(keyRename)) {
                            tvLockNameMain.setText(String.valueOf(keyRename));
                        } else {
                            if (!TextUtils.isEmpty(filteredLocks.get(position).getLockname())) {
                                tvLockNameMain.setText(filteredLocks.get(position).getLockname());
                            } else {
                                if (!TextUtils.isEmpty(filteredLocks.get(position).getDetailAddr())) {
                                    tvLockNameMain.setText(filteredLocks.get(position).getDetailAddr());
                                } else {
                                    tvLockNameMain.setText(emptyString);
                                }
                            }
                        }

                        tvKeyDaoQiTime.setText(String.valueOf(filteredLocks.get(position).getExpiredDate()));
                        tvOpenDoorCount.setText(String.valueOf(filteredLocks.get(position).getOpenCount() + "次"));
                        tvDoorDianLiang.setText(String.valueOf(filteredLocks.get(position).getDianLiang() + "%"));

                        String expirTime = filteredLocks.get(position).getExpiredDate();
                        checkKeyExpiry(expirTime);

                        if (filteredLocks.get(position).getIsOnLine() == 1) {
                            unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                            oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                            gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                        } else {
                            unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                            oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                            gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                        }

                        bindClickListeners();
                    }
                };
                recyclerMainLock.setAdapter(lockAdapter);

                //填充adapter
                requestUserRole(recyclerMainLock, lockAdapter);
                SharedPrefsUtils.put(this, "fd_login_lockid", currentLock.getLockID());
                // The authentication state is requested only on this path; authResult stores it.
                mPresenter.selectAuthResult(loginPhone);
            } else {
                //没有锁
                llHha.setVisibility(View.GONE);
                llDianliangAll.setVisibility(View.GONE);
                llDateGuoQiTime.setVisibility(View.GONE);

                // The placeholder row gives the no-lock layout one item to bind.
                dbLocks.add(new DBLockTable());

                a_2<DBLockTable> lockAdapters = new a_2<DBLockTable>(this, R.layout.fragment_main_lock_no_lock_item, dbLocks) {
                    @Override
                    protected void a(com.zhy.a.a.a.c holder, DBLockTable table, int position) {

                        addKeyLayout = (RelativeLayout) holder.a(R.id.rl__main_lock_sq_key);

                        addKeyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAddKeyPopup();
                            }
                        });
                    }
                };
                recyclerMainLock.setAdapter(lockAdapters);
            }
        }
    }

    /**
     * 判断钥匙是否过期，剩余不足30天时提醒
     */
    private void checkKeyExpiry(String expiredDate) {
        // Does nothing for an empty date. Only the part before the first space is passed to
        // daysUntil. With 0 to 29 days left the banner shows the count, 30 or more hides it, and a
        // negative count shows the expired text; for example, 12 days shows
        // "您的租房还有12天就到期了！请尽快续费哦~". A ParseException leaves the banner unchanged.
        if (TextUtils.isEmpty(expiredDate)) return;
        String time = expiredDate.split(" ")[0];

        try {
            long day2 = DateUtils2.daysUntil(time);
            if (day2 >= 0) {
                if (day2 < 30) {
                    showExpiryReminder(day2, 1);
                } else {
                    mMainNewActivityKeyTimeLl.setVisibility(View.GONE);
                }
            } else {
                showExpiryReminder(day2, 2);
            }
        } catch (ParseException e) {
        }
    }

    /**
     * Shows the banner with a slide animation on each call. Type 1 writes the days left, type 2
     * the expired notice, and other types keep the old text.
     */
    private void showExpiryReminder(long days, int type) {
        mMainNewActivityKeyTimeLl.setVisibility(View.VISIBLE);
        Animation bottomUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.translate_to_bottom_anim);
        mMainNewActivityKeyTimeLl.startAnimation(bottomUpAnim);
        switch (type) {
            case 1:
                mMainNewActivityOpenDoorTimeTv.setText("您的租房还有" + days + "天就到期了！请尽快续费哦~");
                break;
            case 2:
                mMainNewActivityOpenDoorTimeTv.setText("钥匙已过期");
                break;
            default:
                break;
        }
    }

    /**
     * Answers the count query made when the database is empty. With state 0 and a positive count,
     * the server already holds keys for the account, so an SMS code is required before they are
     * downloaded; with a count of 0, the key list is requested directly.
     */
    @Override
    public void loadKeysCounts(QueryKeyCounts queryKeyCounts) {
        if (queryKeyCounts != null) {
            if (queryKeyCounts.getState() == 0) {

                // queryType 0 makes loadKeyInfos insert the downloaded keys without looking for
                // earlier rows.
                queryType = 0;

                // Empty data or the text "null" only shows the server message.
                if (TextUtils.isEmpty(queryKeyCounts.getData()) || "null".equals(queryKeyCounts.getData())) {
                    Toast.makeText(mContext, "" + queryKeyCounts.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Integer.valueOf requires the count data to be numeric.
                    if (Integer.valueOf(queryKeyCounts.getData()) > 0) {
                        //钥匙总数是有的。进行验证码验证。
                        if (verifyDialog == null) {

                            // The dialog is built and shown only when none exists yet; on a later
                            // positive count, the existing dialog is not shown again here.
                            Log.e("===LockTrace===", "钥匙总数大于0。。。。");

                            verifyDialog = new Dialog(this, R.style.Theme_Transparent);
                            // Taps outside do not close the dialog.
                            verifyDialog.setCanceledOnTouchOutside(false);
                            View verifyView = UpdateDialogUtils.showWideDialog(this, R.layout.dialog_main_yanzheng, verifyDialog);

                            TextView closeView = (TextView) verifyView.findViewById(R.id.tv_dialog_main_text);
                            closeView.setText("我们将发送验证码短信进行手机号码验证!");

                            verifyCodeText = (TextView) verifyView.findViewById(R.id.tv_hq_main_yzm);
                            final EditText verifyInput = (EditText) verifyView.findViewById(R.id.et_main_yzm);

                            TextView sureView = (TextView) verifyView.findViewById(R.id.tv_queding);

                            // The confirm button sends the trimmed code, and an empty code only
                            // shows a notice. The answer arrives in loadVertifyCodeInfos.
                            sureView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(verifyInput.getText().toString().trim())) {
                                        Toast.makeText(mContext, "验证码信息不能为空！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        String code = verifyInput.getText().toString().trim();
                                        mPresenter.vertifyCodeInfos(loginPhone, code);
                                    }
                                }
                            });

                            verifyCodeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("===LockTrace===", "执行了这里...111...");

                                    // A 120 second mode 1 timer disables the button and counts
                                    // down, then the SMS request with type 2 is sent;
                                    // loadSmsResult reports failures.
                                    smsCountDown = new OpenStatusTimer(120000L, 1000L, 1);
                                    smsCountDown.start();

                                    mPresenter.sendSmsInfos(loginPhone, 2);
                                }
                            });

                            verifyDialog.show();
                        }
                        // Called on every positive count answer, whether or not the dialog was
                        // just built.
                        AppHelper.toggleKeyboardOnDismiss(MainNewActivity.this, verifyDialog);
                    } else {
                        Log.e("===LockTrace===", "钥匙数量为0。。。。。");
                        //为 0，那么就查询这个里面的数据。
                        mPresenter.queryKeyInfos(loginPhone, 1, "");
                    }
                }
            } else {
                // A non-zero state shows the server message; a null response shows error 1000.
                Toast.makeText(mContext, "" + queryKeyCounts.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "网络数据有误,错误码1000", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the server's keys in the database and reports activation states. For each key whose
     * role is not 255, enable flags 4 and 1 report activation (state 1), mark the stored password
     * as state 2 and set enableState 2, and a key state of 1 reports state 2 and deletes the local
     * row. loadInsertLockInfosResult counts insert results against keyCount.
     */
    @Override
    public void loadKeyInfos(KeyInfos keyInfos) {
        if (keyInfos != null) {

            // getData must be non-null here, because its size is read before any check.
            keyCount = keyInfos.getData().size();

            if (queryType == 0) {
                for (int i = 0; i < keyInfos.getData().size(); i++) {
                    // The scan list supplies each new row's online values; findDeviceRssi returns
                    // two ints, which are passed on as they are.
                    int[] rssiMacs = AppHelper.findDeviceRssi(bleList, keyInfos.getData().get(i).getLockid());
                    mPresenter.returnInsertLockInfos(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i), null, rssiMacs[0], rssiMacs[1]);

                    if (keyInfos.getData().get(i).getUserrole() != 255) {
                        if (keyInfos.getData().get(i).getEnableflag() == 4) {
                            mPresenter.enableKey(keyInfos.getData().get(i).getLkid(), 1);

                            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid(), 2, (String) keyInfos.getData().get(i).getOpenpwd());
                            LogFacade.error("dev", "dierge === 00000009999---");
                            enableState = 2;
                        } else if (keyInfos.getData().get(i).getEnableflag() == 1) {
                            //一键激活
                            mPresenter.enableKey(keyInfos.getData().get(i).getLkid(), 1);

                            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid(), 2, (String) keyInfos.getData().get(i).getOpenpwd());
                            enableState = 2;
                        }

                        if (keyInfos.getData().get(i).getKeystate() == 1) {
                            mPresenter.enableKey(keyInfos.getData().get(i).getLkid(), 2);
                            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid());
                        }
                    }

                }
            } else {
                // Replace path: the old row is read before the delete so that it can be handed to
                // the insert.
                for (int i = 0; i < keyInfos.getData().size(); i++) {
                    // The new row keeps the open count, battery and open-door flag of the row it
                    // replaces.
                    DBLockTable replaced = LockDao.queryLockByLkid(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid());
                    LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid());

                    int[] rssiMacs = new int[2];

                    // With an empty scan list, the values 0 and 50 are used instead of a lookup.
                    if (bleList.size() == 0) {
                        rssiMacs[0] = 0;
                        rssiMacs[1] = 50;
                    } else {
                        rssiMacs = AppHelper.findDeviceRssi(bleList, keyInfos.getData().get(i).getLockid());
                    }
                    mPresenter.returnInsertLockInfos(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i), replaced, rssiMacs[0], rssiMacs[1]);

                    if (keyInfos.getData().get(i).getUserrole() != 255) {
                        if (keyInfos.getData().get(i).getEnableflag() == 4) {
                            mPresenter.enableKey(keyInfos.getData().get(i).getLkid(), 1);
                            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid(), 2, (String) keyInfos.getData().get(i).getOpenpwd());
                            enableState = 2;
                            LogFacade.error("dev", "disige ==99888333===");
                        } else if (keyInfos.getData().get(i).getEnableflag() == 1) {
                            //一键激活
                            mPresenter.enableKey(keyInfos.getData().get(i).getLkid(), 1);
                            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid(), 2, (String) keyInfos.getData().get(i).getOpenpwd());
                            enableState = 2;
                        }

                        // A key state of 1 reports state 2 and removes the row that was just
                        // reinserted.
                        if (keyInfos.getData().get(i).getKeystate() == 1) {
                            mPresenter.enableKey(keyInfos.getData().get(i).getLkid(), 2);
                            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), keyInfos.getData().get(i).getLkid());
                        }
                    }

                }
            }

            // Cleared so that the reload that follows only shows the stored list.
            needLoadKeys = false;

            // With no keys there are no insert results to trigger the reload, so the database is
            // read again here.
            if (keyCount == 0) {
                mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
            }
        } else {
            // A null response shows error 1001.
            Toast.makeText(mContext, "网络数据有误,错误码1001", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadSmsResult(AllCommonBean payloadBean) {
        // Only a failed SMS request gives feedback; success is silent.
        if (payloadBean.getState() != 0) {
            Toast.makeText(mContext, "短信获取验证码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadVertifyCodeInfos(AllCommonBean payloadBean, String flag) {
        if (payloadBean != null) {
            // Once the code is accepted, the dialog closes and the key list is requested with mode
            // 0 and the returned flag. queryType was set to 0 by loadKeysCounts, so the keys are
            // inserted fresh.
            if (payloadBean.getState() == 0) {
                //验证合格之后。
                verifyDialog.dismiss();
                mPresenter.queryKeyInfos(loginPhone, 0, flag);
            } else {
                Toast.makeText(mContext, payloadBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "网络数据有误,错误码1003", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A confirmed state change sets enableState 2; a failure shows the server's message.
     */
    @Override
    public void enableKeyIdResult(AllCommonBean result) {
        if (result.getState() == 0) {
            enableState = 2;
        } else {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: with keyCount 3, the third result resets the counter to 0 and reloads the database
     * list, so the card shows the new keys.
     */
    @Override
    public void loadInsertLockInfosResult(String result) {
        insertedLockCount = insertedLockCount + 1;
        if (keyCount == insertedLockCount) {
            //查询钥匙信息
            insertedLockCount = 0;
            mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
        }
    }

    @Override
    public void loadResetResult(AllCommonBean result) {

    }

    /**
     * Only state 0 changes the badge; a null response shows error 1002.
     */
    @Override
    public void loadMsgInfosResult(KeyInfos keyInfos) {
        if (keyInfos != null) {

            if (keyInfos.getState() == 0) {
                if (keyInfos.getData().size() > 0) {
                    tvMsgCount.setVisibility(View.VISIBLE);
                } else {
                    tvMsgCount.setVisibility(View.GONE);
                }
            }
        } else {
            Toast.makeText(mContext, "网络数据有误,错误码1002", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void upLockRecordResult(AllCommonBean allCommonBean) {

    }

    /**
     * Saves the authentication details that other screens read. State "1" sets sp_authType 2 and
     * stores the name, ID number and auth date, but only when the saved picture qmrz/<phone>.jpg
     * exists on external storage; without the picture these three values are cleared. State "2"
     * sets sp_authType 3, and a non-zero response state is only logged.
     */
    @Override
    public void authResult(AuthResult authResult) {
        if (authResult.getState() == 0) {
            authState = authResult.getData().getAuthstate();

            LogFacade.error("DEV", "O9999900==" + authState);
            if (Integer.valueOf(authState) == 1) {
                //判断是否有保存的头像。
                String savePath = Environment.getExternalStorageDirectory() + "/qmrz/" + loginPhone + ".jpg";
                File saveFile = new File(savePath);
                if (!saveFile.exists()) {
                    SharedPrefsUtils.put(mContext, "sp_authType", 2);
                    //姓名
                    SharedPrefsUtils.put(mContext, "sp_name", "");
                    //身份证号
                    SharedPrefsUtils.put(mContext, "sp_idCard", "");
                    //认证时间
                    SharedPrefsUtils.put(mContext, "sp_authDate", "");
                } else {
                    SharedPrefsUtils.put(mContext, "sp_authType", 2);
                    SharedPrefsUtils.put(mContext, "sp_name", authResult.getData().getUsername());
                    SharedPrefsUtils.put(mContext, "sp_idCard", authResult.getData().getUserid());
                    if (authResult.getData() == null) {
                        SharedPrefsUtils.put(mContext, "sp_authDate", "");
                    } else {
                        if (TextUtils.isEmpty(authResult.getData().getAuthtime())) {
                            SharedPrefsUtils.put(mContext, "sp_authDate", "");
                        } else {
                            // The stored date is the first ten characters of the auth time, so a
                            // non-empty value shorter than ten characters throws.
                            SharedPrefsUtils.put(mContext, "sp_authDate", authResult.getData().getAuthtime().substring(0, 10));
                        }
                    }
                }
            }

            if (Integer.valueOf(authState) == 2) {
                SharedPrefsUtils.put(mContext, "sp_authType", 3);
            }
        } else {
            Log.e("DEV", "authResult:=" + authResult.getMessage());
        }
    }

    /**
     * Builds a com.zhy.a.a.c.a around the stored card adapter and adds the menu for the role: 0
     * gets setupFkMenu, and 1 and 255 get setupNormalMenu. Other roles get no menu, and the list
     * keeps its current adapter.
     */
    @Override
    public void loadUserRole(int userRole) {
        com.zhy.a.a.c.a adapter = new com.zhy.a.a.c.a(lockAdapter);
        switch (userRole) {
            case 0:
                setupFkMenu(adapter);
                break;
            case 1:
            case 255:
                setupNormalMenu(adapter);
                break;
            default:
                break;
        }
    }

    /**
     * 设置房客菜单
     */
    private void setupFkMenu(com.zhy.a.a.c.a adapter) {
        // Inflates the role 0 menu, hands it to adapter.a, installs the adapter on the list and
        // wires four entries: records, temporary keys, settings and my key. For temporary keys
        // (keyType 1), only the records entry opens; the other three show a no-permission notice.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_new_lock_item_fk, null);
        LinearLayout recordLayout = (LinearLayout) headView.findViewById(R.id.rl_open_lock_jl);
        LinearLayout tempLayout = (LinearLayout) headView.findViewById(R.id.rl_ff_linshi_key);
        LinearLayout settingLayout = (LinearLayout) headView.findViewById(R.id.rl_ms_shezhi);
        LinearLayout myKeyLayout = (LinearLayout) headView.findViewById(R.id.ll_key_myde);
        adapter.a(headView);
        recyclerMainLock.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The records screen receives the current lock ID as "lockName1".
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, LockJiLuActivity.class); //跳到记录界面
                intent.putExtra("lockName1", currentLock.getLockID());
                startActivity(intent);
            }
        });

        /**
         * 临时钥匙
         */
        tempLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLock.getKeyType() == 1) {
                    Toast.makeText(MainNewActivity.this, "临时钥匙无权限！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(MainNewActivity.this, KeyManagerActivity.class);
                    intent2.putExtra("flag", "linshikey");
                    intent2.putExtra("lockInfos", currentLock);
                    startActivity(intent2);
                }
            }
        });

        /**
         * 设置
         */
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentLock.getKeyType() == 1) {
                    Toast.makeText(MainNewActivity.this, "临时钥匙无权限！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent4 = new Intent(MainNewActivity.this, SettingActivity.class);
                    intent4.putExtra("dbLockTable", currentLock);
                    intent4.putExtra("loginfhInfos", loginInfos);
                    startActivity(intent4);
                }
            }
        });

        myKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLock.getKeyType() == 1) {
                    Toast.makeText(MainNewActivity.this, "临时钥匙无权限！", Toast.LENGTH_SHORT).show();
                } else {
                    MyKeyInfoActivity.Companion.start(MainNewActivity.this, currentLock);
                }
            }
        });

        // Restores the saved position: flag 0 shows item 0 together with the mode bar, and flag 1
        // scrolls to item 1 and hides the bar.
        int mainPosition = SharedPrefsUtils.get(MainNewActivity.this, "main_openlock_position", 0);

        if (mainPosition == 0) {
            recyclerMainLock.scrollToPosition(0);
            if (modeBar != null) {
                modeBar.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerMainLock.scrollToPosition(1);
            if (modeBar != null) {
                modeBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置普通或者管理员菜单
     */
    private void setupNormalMenu(com.zhy.a.a.c.a adapter) {
        // Menu for roles 1 and 255, with seven entries: records, key management, temporary keys,
        // key groups, settings, the face or QR key screen and my key. None of them checks the key
        // type. It ends with the same position restore as setupFkMenu.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_new_lock_item, null);
        LinearLayout recordLayout = (LinearLayout) headView.findViewById(R.id.rl_open_lock_jl);
        LinearLayout keyLayout = (LinearLayout) headView.findViewById(R.id.rl_ff_key_jgl);
        LinearLayout tempLayout = (LinearLayout) headView.findViewById(R.id.rl_ff_linshi_key);
        LinearLayout keyGroupLayout = (LinearLayout) headView.findViewById(R.id.rl_fflk_key_jgl);
        LinearLayout settingLayout = (LinearLayout) headView.findViewById(R.id.rl_ms_shezhi);
        LinearLayout qrLayout = (LinearLayout) headView.findViewById(R.id.ll_mensuo_num_erweima);
        LinearLayout layout_key_myde = (LinearLayout) headView.findViewById(R.id.ll_my_key);
        adapter.a(headView);
        recyclerMainLock.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, LockJiLuActivity.class); //跳到记录界面
                intent.putExtra("lockName1", currentLock.getLockID());
                startActivity(intent);
            }
        });

        /**
         * 钥匙管理
         */
        keyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MainNewActivity.this, KeyManagerActivity.class);
                intent1.putExtra("flag", "normalKey");
                // The lock name falls back to the lock ID when it is empty.
                intent1.putExtra("lockName1", TextUtils.isEmpty(currentLock.getLockname()) ? currentLock.getLockID() : currentLock.getLockname());
                intent1.putExtra("lockId", currentLock.getLockID());
                intent1.putExtra("addressName", currentLock.getDetailAddr());
                intent1.putExtra("holdNum", currentLock.getHoldKeyNum());
                intent1.putExtra("lockInfos", currentLock);
                startActivity(intent1);
            }
        });

        /**
         * 临时钥匙
         */
        tempLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(MainNewActivity.this, KeyManagerActivity.class);
                intent2.putExtra("flag", "linshikey");
                intent2.putExtra("lockInfos", currentLock);
                startActivity(intent2);
            }
        });

        keyGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key management screen is opened in one of three modes, chosen by the "flag"
                // extra: "normalKey", "linshikey" or "knotKey".
                Intent intent3 = new Intent(MainNewActivity.this, KeyManagerActivity.class);
                intent3.putExtra("flag", "knotKey");
                intent3.putExtra("lockInfos", currentLock);
                startActivity(intent3);
            }
        });

        /**
         * 设置
         */
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent4 = new Intent(MainNewActivity.this, SettingActivity.class);
                intent4.putExtra("dbLockTable", currentLock);
                intent4.putExtra("loginfhInfos", loginInfos);
                startActivity(intent4);
            }
        });

        qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent5 = new Intent(MainNewActivity.this, SendFaceKeyActivity.class);
                intent5.putExtra("dbLockTable", currentLock);
                startActivity(intent5);
            }
        });

        layout_key_myde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyKeyInfoActivity.Companion.start(MainNewActivity.this, currentLock);
            }
        });

        int mainPosition = SharedPrefsUtils.get(MainNewActivity.this, "main_openlock_position", 0);

        if (mainPosition == 0) {
            recyclerMainLock.scrollToPosition(0);
            if (modeBar != null) {
                modeBar.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerMainLock.scrollToPosition(1);
            if (modeBar != null) {
                modeBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores the card adapter for loadUserRole, then asks the presenter for the role of the
     * current key in this account.
     */
    private void requestUserRole(RecyclerView recyclerMainLock, a_2<DBLockTable> adapter) {
        lockAdapter = adapter;
        mPresenter.selectUserRole(DatabaseHolder.getInstance().getDatabase(), loginPhone, currentLock.getKeyID());
    }

    /**
     * Handles a lock chosen in the drawer. Existing Bluetooth links are dropped first, so no
     * operation continues on the previous lock; then the card list and state switch to the new
     * lock and the role menu is rebuilt around the stored card adapter. filteredLocks must already
     * exist, so a card must have been shown before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeftDBLockTableThread(DBLockTable dbLockTable) {

        BleController.getInstance().disconnectAll();

        // filteredLocks holds only the chosen lock. It is the list the card adapter binds, so it is
        // refilled in place.
        filteredLocks.clear();
        filteredLocks.add(dbLockTable);

        // The drawer closes before the list is rebuilt.
        drawerLayout.closeDrawer(Gravity.LEFT);

        onlineState = dbLockTable.getIsOnLine();

        enableState = dbLockTable.getEnableFlag();

        recyclerMainLock.scrollToPosition(0);

        lastLockId = SharedPrefsUtils.get(this, "fd_login_lockid", "");

        SharedPrefsUtils.put(this, "open_lock_count", dbLockTable.getOpenCount());

        // currentLock changes before the menu is built, so the menu entries and the card bind use
        // the chosen lock.
        currentLock = dbLockTable;

        LogFacade.error("DEV", "dbLockTable.getLockname():" + dbLockTable.getLockname());
        LogFacade.error("DEV", "dbLockTable.getDetailAddr():" + dbLockTable.getDetailAddr());
        LogFacade.error("DEV", "dbLockTable.getUserRole():" + dbLockTable.getUserRole());

        // The menu is picked here directly from the chosen row's role, without asking the
        // presenter.
        com.zhy.a.a.c.a adapter = new com.zhy.a.a.c.a(lockAdapter);

        switch (dbLockTable.getUserRole()) {
            case 0:
                setupFkMenu(adapter);
                break;
            case 1:
            case 255:
                setupNormalMenu(adapter);
                break;
            default:
                break;
        }

        LogFacade.error("DEV", "TITLE====33333333333333333");
        String keyRename = LockDao.queryLockRename(DatabaseHolder.getInstance().getDatabase(), loginPhone, dbLockTable.getLockID());
        if (!TextUtils.isEmpty(keyRename)) {
            tvLockNameMain.setText(String.valueOf(keyRename));
        } else {
            if (!TextUtils.isEmpty(dbLockTable.getLockname())) {
                tvLockNameMain.setText(dbLockTable.getLockname());
            } else {
                if (!TextUtils.isEmpty(dbLockTable.getDetailAddr())) {
                    tvLockNameMain.setText(dbLockTable.getDetailAddr());
                } else {
                    tvLockNameMain.setText(emptyString);
                }
            }
        }

        // Counts and battery text come from the chosen row; the battery icon keeps its previous
        // image.
        tvOpenDoorCount.setText(String.valueOf(dbLockTable.getOpenCount() + "次"));
        tvDoorDianLiang.setText(String.valueOf(dbLockTable.getDianLiang() + "%"));

        String expirTime = dbLockTable.getExpiredDate();
        tvKeyDaoQiTime.setText(String.valueOf(expirTime));
        checkKeyExpiry(expirTime);

        // Button colours follow the chosen row's stored online state.
        if (dbLockTable.getIsOnLine() == 1) {
            unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
            oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
            gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
        } else {
            unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
            oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
            gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
        }
    }


    /**
     * Handles a successful Bluetooth connection. Priority 50 delivers it before lower-priority
     * subscribers of the same event, and it acts only while readTimeout is 1. A flag equal to the
     * current key ID runs the step chosen by enableState, and the flag "101" writes a user query
     * packet with the lock ID and the saved phone number; any other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 50)
    public void onUIChange(BleConnectSuccess connectSuccess) {
        if (AppConfig.readTimeout == 1) {

            if (connectSuccess.getFlag().equals(currentLock.getKeyID())) {
                // The lock table is handed to BleController before any packet is written.
                BleController.getInstance().setLockTable(currentLock);
                // enableState 1: the key has to be generated on the lock first. The button shows
                // "钥匙生成中", a 10 second timer guards the wait, and the key-generation packet is
                // written. onInsertUser continues when an InsertData event for this key arrives.
                if (enableState == 1) {
                    //生成
                    if (openMode == 0) {
                        unlockLayout.setVisibility(View.GONE);
                        unlockingLayout.setVisibility(View.VISIBLE);
                        unlockingText.setText(String.valueOf("钥匙生成中"));
                    } else if (openMode == 1) {
                        oneLayout.setVisibility(View.INVISIBLE);
                        unlockingLayout1.setVisibility(View.VISIBLE);
                        unlockingText1.setText(String.valueOf("钥匙生成中"));
                    } else if (openMode == 2) {
                        gmLayout.setVisibility(View.INVISIBLE);
                        unlockingLayout2.setVisibility(View.VISIBLE);
                        unlockingText2.setText(String.valueOf("钥匙生成中"));
                    }

                    // If no InsertData for this key arrives within 10 seconds, the timer's
                    // onFinish resets the button.
                    keyGenCountDown = new OpenStatusTimer(10000L, 1000L, 3);
                    keyGenCountDown.start();

                    AppConfig.sortMode = 0;
                    if (connectSuccess.getCharacUuid() != null && connectSuccess.getServiceUuid() != null) {
                        serviceUuid = connectSuccess.getServiceUuid();
                        characUuid = connectSuccess.getCharacUuid();
                    }

                    BleController.getInstance().setLockTable(currentLock);

                    LogFacade.error("DEV", "UU-LKID=" + currentLock.getLkid());

                    BleController.getInstance().writeData(
                            LockPacketBuilder.buildInsertDataPacket(currentLock, ProtocolUtils.intToBytes(0), 0x9E, 0x01),
                            connectSuccess.getBleDevice(),
                            connectSuccess.getServiceUuid(),
                            connectSuccess.getCharacUuid());
                } else if (enableState == 2) {
                    //开门
                    AppConfig.sortMode = 0;

                    // enableState 2: the open password is taken from the current lock, the button
                    // shows opening or closing, a 5 second timer starts, and the insert-user
                    // packet with the password and retry count is written on this connection.
                    openPwd = String.valueOf(currentLock.getOpenPwd());

                    LogFacade.error("DEV", "OPENPWD length====" + openPwd.length());

                    if (openMode == 0) {
                        unlockLayout.setVisibility(View.GONE);
                        unlockingLayout.setVisibility(View.VISIBLE);
                        unlockingText.setText(String.valueOf("正在开门"));
                    } else if (openMode == 1) {
                        oneLayout.setVisibility(View.INVISIBLE);
                        unlockingLayout1.setVisibility(View.VISIBLE);
                        unlockingText1.setText(String.valueOf("正在开门"));
                    } else {
                        gmLayout.setVisibility(View.INVISIBLE);
                        unlockingLayout2.setVisibility(View.VISIBLE);
                        unlockingText2.setText(String.valueOf("正在关门"));
                    }
                    openCountDown = new OpenStatusTimer(5000L, 1000L, 3);
                    openCountDown.start();
                    // The MAC setting comes from the key ID saved at the button press.
                    BleController.getInstance().setMac(SharedPrefsUtils.get(this, "key_id_openlock", ""));
                    BleController.getInstance().setHouseId(loginPhone);
                    BleController.getInstance().setLockTable(currentLock);

                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        BleController.getInstance().writeData(
                                LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                                connectSuccess.getBleDevice(),
                                connectSuccess.getServiceUuid(),
                                connectSuccess.getCharacUuid());
                    } else {
                        BleController.getInstance().writeData(
                                LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                                connectSuccess.getBleDevice(),
                                connectSuccess.getServiceUuid(),
                                connectSuccess.getCharacUuid());
                    }
                } else if (enableState == 4) {
                    //删除或者更新
                    AppConfig.sortMode = 0;

                    // enableState 4: a key state of 1 shows deletion and writes the packet from
                    // buildLockRecordPacket; any other state shows an update and writes the packet
                    // from buildUserRolePacket. Both run under a 10 second timer.
                    if (connectSuccess.getCharacUuid() != null && connectSuccess.getServiceUuid() != null) {
                        serviceUuid = connectSuccess.getServiceUuid();
                        characUuid = connectSuccess.getCharacUuid();
                    }

                    if (currentLock.getKeyState() == 1) {
                        if (openMode == 0) {
                            unlockLayout.setVisibility(View.GONE);
                            unlockingLayout.setVisibility(View.VISIBLE);
                            unlockingText.setText(String.valueOf("钥匙删除"));
                        } else if (openMode == 1) {
                            oneLayout.setVisibility(View.INVISIBLE);
                            unlockingLayout1.setVisibility(View.VISIBLE);
                            unlockingText1.setText(String.valueOf("钥匙删除"));
                        } else {
                            gmLayout.setVisibility(View.INVISIBLE);
                            unlockingLayout2.setVisibility(View.VISIBLE);
                            unlockingText2.setText(String.valueOf("钥匙删除"));
                        }

                        keyGenCountDown = new OpenStatusTimer(10000L, 1000L, 3);
                        keyGenCountDown.start();
                        BleController.getInstance().writeData(
                                LockPacketBuilder.buildLockRecordPacket(currentLock, ProtocolUtils.intToBytes(0), 0x7F, 0x01),
                                connectSuccess.getBleDevice(),
                                connectSuccess.getServiceUuid(),
                                connectSuccess.getCharacUuid());

                    } else {

                        if (openMode == 0) {
                            unlockLayout.setVisibility(View.GONE);
                            unlockingLayout.setVisibility(View.VISIBLE);
                            unlockingText.setText(String.valueOf("钥匙更新"));
                        } else if (openMode == 1) {
                            oneLayout.setVisibility(View.INVISIBLE);
                            unlockingLayout1.setVisibility(View.VISIBLE);
                            unlockingText1.setText(String.valueOf("钥匙更新"));
                        } else {
                            gmLayout.setVisibility(View.INVISIBLE);
                            unlockingLayout2.setVisibility(View.VISIBLE);
                            unlockingText2.setText(String.valueOf("钥匙更新"));
                        }

                        keyGenCountDown = new OpenStatusTimer(10000L, 1000L, 3);
                        keyGenCountDown.start();
                        BleController.getInstance().writeData(
                                LockPacketBuilder.buildUserRolePacket(currentLock, ProtocolUtils.intToBytes(0), 0x9E, 0x01),
                                connectSuccess.getBleDevice(),
                                connectSuccess.getServiceUuid(),
                                connectSuccess.getCharacUuid());
                    }
                }
            } else if (connectSuccess.getFlag().equals("101")) {
                // The phone number is read from preferences into a local that hides the field of
                // the same name.
                String loginPhone = SharedPrefsUtils.get(this, "login_phone", "");
                BleController.getInstance().writeData(
                        LockPacketBuilder.buildQueryUserPacket(currentLock.getLockID(), loginPhone, 0x3E),
                        connectSuccess.getBleDevice(),
                        connectSuccess.getServiceUuid(),
                        connectSuccess.getCharacUuid()
                );
            }
        }
    }

    /**
     * Handles the lock's result code: 0 is success, -1 a connection timeout, -5 is ignored, and
     * any other code is a failure shown through showErrorToast. Success handling, and the record
     * upload on failure, run only while AppConfig.isFirstLaunch is true, and they clear it, so
     * repeated results upload one record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Integer flags) {
        // The record time is taken when the result arrives.
        String startDate = DateUtils2.getCurrentDateTime();
        LogFacade.error("DEV", "OPENDOOR=" + startDate);
        if (flags == 0) {
            //开门
            LogFacade.error("DEV", "DFSdod");
            if (AppConfig.isFirstLaunch) {

                LogFacade.error("dev", "kaimen chenghhh");

                // The success state is shown on the button named by openMode; the close button
                // shows "关门成功".
                if (openMode == 0) {
                    LogFacade.error("DEV", "FSDFSFSFSFSFSFSF");
                    unlockingLayout.setVisibility(View.GONE);
                    unlockLayout.setVisibility(View.VISIBLE);
                    unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_border_bg));
                    unlockIcon.setImageResource(R.mipmap.icon_success);

                    unlockText.setText(String.valueOf("开锁成功"));
                    unlockText.setTextColor(getResources().getColor(R.color.color_btn_select));
                } else if (openMode == 1) {
                    unlockingLayout1.setVisibility(View.GONE);
                    oneLayout.setVisibility(View.VISIBLE);
                    oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_border_bg));
                    unlockIcon1.setImageResource(R.mipmap.icon_success);

                    unlockText1.setText(String.valueOf("开锁成功"));
                    unlockText1.setTextColor(getResources().getColor(R.color.color_btn_select));
                } else {
                    unlockingLayout2.setVisibility(View.GONE);
                    gmLayout.setVisibility(View.VISIBLE);
                    gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                    unlockIcon2.setImageResource(R.mipmap.icon_success);
                    unlockText2.setText(String.valueOf("关门成功"));
                    unlockText2.setTextColor(getResources().getColor(R.color.color_btn_select));
                }

                // The 1.5 second result timer later restores the idle buttons.
                resultCountDown = new OpenStatusTimer(1500L, 1000L, 3);
                resultCountDown.start();

                // The lock is marked online with the values 1 and 55, keyed by its lock ID.
                LockDao.updateOnlineState(DatabaseHolder.getInstance().getDatabase(), currentLock.getLockID(), 1, 55);
                // Record codes: openMode 0 gives 3, 1 gives 21 and 2 gives 22, and the last
                // argument 0 marks success. For example, an office-mode close uploads code 22.
                int mode = 3;
                if (openMode == 0) {
                    mode = 3;
                } else if (openMode == 1) {
                    mode = 21;
                } else if (openMode == 2) {
                    mode = 22;
                }

                // The lock ID saved as "lock_name" at the press names the lock in the record.
                mPresenter.upOpenLockRecord(SharedPrefsUtils.get(this, "lock_name", ""),
                        loginPhone, mode, startDate, 0);


                // Cleared so that a repeated success code uploads no second record.
                AppConfig.isFirstLaunch = false;

                // 延时断开蓝牙连接
                new Thread(new Runnable() {
                    // The disconnect waits 1.5 seconds on a separate thread, so the main thread is
                    // not blocked during the delay.
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BleController.getInstance().disconnectAll();
                    }
                }).start();
            }

        } else if (flags == -1) {
            //超时开门
            LogFacade.error("DEV", "连接超时111");

            // Timeout: every button is greyed and its text colour reset, and the pressed button
            // returns to its idle text. No result timer starts here, so the grey stays until the
            // next bind or scan sets the colours.
            if (openMode == 0) {
                unlockLayout.setVisibility(View.VISIBLE);
                unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText.setTextColor(getResources().getColor(R.color.main_title_font));

                oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText1.setTextColor(getResources().getColor(R.color.main_title_font));

                gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText2.setTextColor(getResources().getColor(R.color.main_title_font));

                unlockText.setText("点击开门");
                unlockingLayout.setVisibility(View.GONE);
                unlockingText.setText(String.valueOf("正在连接蓝牙！"));
            } else if (openMode == 1) {
                oneLayout.setVisibility(View.VISIBLE);
                unlockText1.setText("点击开门");
                unlockingLayout1.setVisibility(View.GONE);


                unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText.setTextColor(getResources().getColor(R.color.main_title_font));

                oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText1.setTextColor(getResources().getColor(R.color.main_title_font));

                gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText2.setTextColor(getResources().getColor(R.color.main_title_font));

                unlockingText1.setText(String.valueOf("正在连接蓝牙！"));
            } else {
                gmLayout.setVisibility(View.VISIBLE);
                unlockText2.setText("点击关门");
                unlockingLayout2.setVisibility(View.GONE);

                unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText.setTextColor(getResources().getColor(R.color.main_title_font));

                oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText1.setTextColor(getResources().getColor(R.color.main_title_font));

                gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                unlockText2.setTextColor(getResources().getColor(R.color.main_title_font));

                unlockingText2.setText(String.valueOf("正在连接蓝牙！"));
            }

            // On timeout the online state is reset to 0, 0, keyed by lock ID like the success and
            // failure writes.
            LockDao.updateOnlineState(DatabaseHolder.getInstance().getDatabase(), currentLock.getLockID(), 0, 0);

        } else if (flags != -5) {
            // First failure for this press: the pressed button goes idle, the lock is marked
            // offline, and a record with status 1 is uploaded with the same mode codes as a
            // success.
            if (AppConfig.isFirstLaunch) {
                if (openMode == 0) {
                    unlockLayout.setVisibility(View.VISIBLE);
                    unlockText.setText("点击开门");
                    unlockingLayout.setVisibility(View.GONE);
                    unlockingText.setText(String.valueOf("正在连接蓝牙"));
                } else if (openMode == 1) {
                    oneLayout.setVisibility(View.VISIBLE);
                    unlockText1.setText("点击开门");
                    unlockingLayout1.setVisibility(View.GONE);
                    unlockingText1.setText(String.valueOf("正在连接蓝牙"));
                } else {
                    gmLayout.setVisibility(View.VISIBLE);
                    unlockText2.setText("点击关门");
                    unlockingLayout2.setVisibility(View.GONE);
                    unlockingText2.setText(String.valueOf("正在连接蓝牙"));
                }

                LockDao.updateOnlineState(DatabaseHolder.getInstance().getDatabase(), currentLock.getLockID(), 0, 0);


                int mode = 3;

                if (openMode == 0) {
                    mode = 3;
                } else if (openMode == 1) {
                    mode = 21;
                } else if (openMode == 2) {
                    mode = 22;
                }

                mPresenter.upOpenLockRecord(SharedPrefsUtils.get(this, "lock_name", ""),
                        loginPhone, mode, startDate, 1);

                AppConfig.isFirstLaunch = false;
            }

            // The idle state is set again for every failure, including when isFirstLaunch was
            // already cleared.
            if (openMode == 0) {

                if (unlockLayout != null) {
                    unlockLayout.setVisibility(View.VISIBLE);
                }

                unlockText.setText("点击开门");
                unlockingLayout.setVisibility(View.GONE);
                unlockingText.setText(String.valueOf("正在连接蓝牙"));
            } else if (openMode == 1) {
                if (oneLayout != null) {
                    oneLayout.setVisibility(View.VISIBLE);
                }
                unlockText1.setText("点击开门");
                unlockingLayout1.setVisibility(View.GONE);
                unlockingText1.setText(String.valueOf("正在连接蓝牙"));
            } else {
                if (gmLayout != null) {
                    gmLayout.setVisibility(View.VISIBLE);
                }
                unlockText2.setText("点击关门");
                unlockingLayout2.setVisibility(View.GONE);
                unlockingText2.setText(String.valueOf("正在连接蓝牙"));
            }

            // showErrorToast receives the raw result code.
            BleController.getInstance().showErrorToast(flags);


        }
    }

    /**
     * Continues key generation once an InsertData event arrives for the current key ID; events for
     * other keys are ignored. The 10 second timer is cancelled, the server is told state 0, and
     * the stored password is marked as state 2. Then the open or close packet is written through
     * writeToConnected to lockMac, using fixed service and characteristic UUIDs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertUser(InsertData insertData) {

        if (insertData.getKeyInsetId().equals(currentLock.getKeyID())) {
            if (keyGenCountDown != null) {
                keyGenCountDown.cancel();
                keyGenCountDown = null;
            }

            // The key ID saved at the press becomes the MAC setting for the coming open.
            String keyId = SharedPrefsUtils.get(this, "key_id_openlock", "");

            SharedPrefsUtils.get(this, "auth_account", "");

            mPresenter.enableKey(insertData.getLkid(), 0);

            LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), insertData.getLkid(), 2, String.valueOf(currentLock.getOpenPwd()));
            LogFacade.error("dev", "diwuge== 323444");
            BleController.getInstance().setMac(keyId);
            BleController.getInstance().setHouseId(SharedPrefsUtils.get(MainNewActivity.this, "login_phone", ""));
            BleController.getInstance().setLockTable(currentLock);

            // The pressed button switches to its opening or closing text before the packet is
            // written.
            if (openMode == 0) {
                unlockLayout.setVisibility(View.GONE);
                unlockingLayout.setVisibility(View.VISIBLE);
                unlockingText.setText(String.valueOf("正在开门"));
            } else if (openMode == 1) {
                oneLayout.setVisibility(View.INVISIBLE);
                unlockingLayout1.setVisibility(View.VISIBLE);
                unlockingText1.setText(String.valueOf("正在开门"));
            } else {
                gmLayout.setVisibility(View.INVISIBLE);
                unlockingLayout2.setVisibility(View.VISIBLE);
                unlockingText2.setText(String.valueOf("正在关门"));
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                BleController.getInstance().writeToConnected(
                        LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                        lockMac,
                        "f000c0e0-0451-4000-b000-000000000000",
                        "f000c0e1-0451-4000-b000-000000000000"
                );
            } else {
                BleController.getInstance().writeToConnected(
                        LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                        lockMac,
                        "f000c0e0-0451-4000-b000-000000000000",
                        "f000c0e1-0451-4000-b000-000000000000"
                );
            }
        }


    }

    /**
     * Handles a retry request. It acts only for code 11111 while readTimeout is 1: it shows the
     * opening state, starts a 5 second timer with mode 31 (which onFinish handles like mode 3),
     * and writes the insert-user packet to the event's device with fixed UUIDs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenLockCz(OpenLockCz openLockCz) {
        if (openLockCz.getCode() == 11111) {
            if (AppConfig.readTimeout == 1) {
                AppConfig.sortMode = 0;

                // The password is reloaded from the current lock before the packet is built.
                openPwd = String.valueOf(currentLock.getOpenPwd());
                if (openMode == 0) {
                    unlockLayout.setVisibility(View.GONE);
                    unlockingLayout.setVisibility(View.VISIBLE);
                    unlockingText.setText(String.valueOf("正在开门"));
                } else if (openMode == 1) {
                    oneLayout.setVisibility(View.INVISIBLE);
                    unlockingLayout1.setVisibility(View.VISIBLE);
                    unlockingText1.setText(String.valueOf("正在开门"));
                } else {
                    gmLayout.setVisibility(View.INVISIBLE);
                    unlockingLayout2.setVisibility(View.VISIBLE);
                    unlockingText2.setText(String.valueOf("正在关门"));
                }
                openCountDown = new OpenStatusTimer(5000L, 1000L, 31);
                openCountDown.start();

                BleController.getInstance().setMac(SharedPrefsUtils.get(this, "key_id_openlock", ""));
                BleController.getInstance().setHouseId(loginPhone);
                BleController.getInstance().setLockTable(currentLock);

                if (!NetworkUtils.isNetworkAvailable(this)) {

                    BleController.getInstance().writeData(
                            LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                            openLockCz.getBleDevice(),
                            "f000c0e0-0451-4000-b000-000000000000",
                            "f000c0e1-0451-4000-b000-000000000000"
                    );

                } else {
                    BleController.getInstance().writeData(
                            LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                            openLockCz.getBleDevice(),
                            "f000c0e0-0451-4000-b000-000000000000",
                            "f000c0e1-0451-4000-b000-000000000000"
                    );
                }
            }
        }
    }

    /**
     * Acts only while AppConfig.readTimeout is 1, as onUIChange does, so a key change that another
     * screen makes (a new phone number) sends no open.
     * For the current key, the key is reactivated. If openPwd is still empty, the stored
     * "lock_password" is written as the database password. The open or close packet is then sent
     * on the existing connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeUserThread(ChangeContent changeContent) {

        if (AppConfig.readTimeout == 1 && changeContent.getChangeKeyId().equals(currentLock.getKeyID())) {
            String keyId = SharedPrefsUtils.get(this, "key_id_openlock", "");

            mPresenter.enableKey(changeContent.getLkid(), 1);

            String lockPwd = SharedPrefsUtils.get(this, "lock_password", "");

            BleController.getInstance().setMac(keyId);
            BleController.getInstance().setLockTable(currentLock);

            if (TextUtils.isEmpty(openPwd)) {
                LockDao.updateLockPwd(DatabaseHolder.getInstance().getDatabase(), changeContent.getLkid(), 2, lockPwd);
                LogFacade.error("dev", "diliuge 0090jnjdnf===");
            }

            // The pressed button shows its in-progress text before the packet goes out on the
            // existing connection.
            if (openMode == 0) {
                unlockLayout.setVisibility(View.GONE);
                unlockingLayout.setVisibility(View.VISIBLE);
                unlockingText.setText(String.valueOf("正在开门"));
            } else if (openMode == 1) {
                oneLayout.setVisibility(View.INVISIBLE);
                unlockingLayout1.setVisibility(View.VISIBLE);
                unlockingText1.setText(String.valueOf("正在开门"));
            } else {
                gmLayout.setVisibility(View.INVISIBLE);
                unlockingLayout2.setVisibility(View.VISIBLE);
                unlockingText2.setText(String.valueOf("正在关门"));
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                BleController.getInstance().writeToConnected(
                        LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                        lockMac,
                        "f000c0e0-0451-4000-b000-000000000000",
                        "f000c0e1-0451-4000-b000-000000000000"
                );
            } else {
                BleController.getInstance().writeToConnected(
                        LockPacketBuilder.buildInsertUserPacket(currentLock, ProtocolUtils.intToBytes(0), 0x60, 0x01, openPwd, AppConfig.retryCount),
                        lockMac,
                        "f000c0e0-0451-4000-b000-000000000000",
                        "f000c0e1-0451-4000-b000-000000000000"
                );
            }
        }
    }

    /**
     * Applies a battery and open-count report. The event's key ID is only checked for null; the
     * database row is found by the lock ID and key ID saved at the press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockPower(OpenLockPower openLockPower) {
        if (openLockPower.getKeyId() != null) {
            String keyId = SharedPrefsUtils.get(this, "key_id_openlock", "");
            String lockName = SharedPrefsUtils.get(this, "lock_name", "");
            LockDao.updateLockPowerCount(DatabaseHolder.getInstance().getDatabase(), lockName, keyId, openLockPower.getPower(), openLockPower.getOpenCount());

            // The power must be an integer string: "80" shows icon_battery1, and "30" shows
            // icon_battery3.
            if (Integer.valueOf(openLockPower.getPower()) >= 75) {
                ivDianLiang.setImageResource(R.mipmap.icon_battery1);
            } else if (Integer.valueOf(openLockPower.getPower()) >= 50) {
                ivDianLiang.setImageResource(R.mipmap.icon_battery2);
            } else if (Integer.valueOf(openLockPower.getPower()) >= 25) {
                ivDianLiang.setImageResource(R.mipmap.icon_battery3);
            } else {
                ivDianLiang.setImageResource(R.mipmap.icon_battery4);
            }

            // The card texts change immediately, without waiting for a database reload.
            tvOpenDoorCount.setText(String.valueOf(openLockPower.getOpenCount() + "次"));
            tvDoorDianLiang.setText(String.valueOf(openLockPower.getPower() + "%"));
        }
    }

    /**
     * A deletion report matching the current lock's lkid removes the local row, reports state 2 to
     * the server, and reloads the list through loadAllInfos; other IDs are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteUserThread(DeleteResult deleteResult) {
        String keyId = deleteResult.getMessageResult();
        if (keyId.equals(currentLock.getLkid())) {
            LockDao.deleteLockByLkid(DatabaseHolder.getInstance().getDatabase(), keyId);
            //更新钥匙删除状态。
            mPresenter.enableKey(keyId, 2);
            mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetUserThread(ResetUserBean resetBean) {
        if (resetBean.getKeyId().equals(currentLock.getKeyID())) {
        }
    }

    /**
     * The scan list is kept in the field for the drawer and the next key reload. Each lock stores
     * what the scan found (an empty scan list marks every lock offline). The buttons follow the
     * current lock alone: coloured when it was found, grey when it was not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResultThread(List<BleBean> bleList) {
        LogFacade.error("===LockTrace===", "onSearchResultThread...." + AppConfig.connectTimeout);

        // The search dialog closes on any scan result, even when connectTimeout is not 1.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        if (AppConfig.connectTimeout == 1) {
            this.bleList = bleList;
            // dbLocks is assigned only by loadAllInfos, so this loop relies on a load having
            // finished. Rows with a null lock ID are skipped.
            for (int i = 0; i < dbLocks.size(); i++) {
                if (dbLocks.get(i).getLockID() != null) {
                    LogFacade.error("DEV", "HAHAHAHA=====" + dbLocks.get(i).getLockID());
                    // Index 0 of the lookup is the online state copied to onlineState; both values
                    // are stored for the lock.
                    int[] resultMacs = AppHelper.findDeviceRssi(bleList, dbLocks.get(i).getLockID());
                    LockDao.updateOnlineState(DatabaseHolder.getInstance().getDatabase(), dbLocks.get(i).getLockID(), resultMacs[0], resultMacs[1]);

                    if (currentLock != null && currentLock.getLockID().equals(dbLocks.get(i).getLockID())) {
                        onlineState = resultMacs[0];
                        // oneLayout and gmLayout are assigned in the same bind as unlockLayout, so
                        // the single null check covers all three.
                        if (unlockLayout != null && onlineState == 1) {
                            LogFacade.error("dev", "蓝牙在线");
                            unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                            oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                            gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                        } else if (unlockLayout != null) {
                            LogFacade.error("DEV", "蓝牙未在线2");
                            unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                            oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                            gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes this screen when a KillActivityBean carries "killActivity"; null, empty and other
     * values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void killActivity(KillActivityBean killActivityBean) {
        if (killActivityBean != null) {
            if (!TextUtils.isEmpty(killActivityBean.getKillActivity())) {
                if (killActivityBean.getKillActivity().equals("killActivity")) {
                    finish();
                }
            }
        }
    }

    /**
     * 添加新钥匙
     */
    private void showAddKeyPopup() {
        // Shows a full-width popup, 360 dp high, with two ways to add a key: scanning a QR code or
        // searching for a lock over Bluetooth. The window behind it is dimmed to alpha 0.3 while
        // the popup is open and restored to 1.0 when it is dismissed.
        View sqKeyChooseView = LayoutInflater.from(this).inflate(R.layout.choose_custom_get_key, null, false);
        ImageView closeSq = (ImageView) sqKeyChooseView.findViewById(R.id.iv_close);

        RelativeLayout layoutKeySao = (RelativeLayout) sqKeyChooseView.findViewById(R.id.rl_sq_key_choose);
        RelativeLayout layoutKeyHjs = (RelativeLayout) sqKeyChooseView.findViewById(R.id.rl_sq_lyk_key);
        //声明弹出框，固定宽和高度
        final PopupWindow popupWindow = new PopupWindow(sqKeyChooseView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 360.0F), true);
        // Resize mode keeps input fields above the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Taps outside the popup do not dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // The dismiss listener undoes the dimming applied after showAtLocation.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        final View view2 = LayoutInflater.from(this).inflate(R.layout.activity_login, null, false);
        popupWindow.showAtLocation(view2, Gravity.CENTER, 0, 0);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);


        closeSq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The scan first requests CAMERA, the search location. The first branch of the result acts,
        // the second shows a tip, and the last offers the app settings.
        layoutKeySao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new com.tbruyelle.rxpermissions.RxPermissions(MainNewActivity.this).requestEach(Manifest.permission.CAMERA).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((com.tbruyelle.rxpermissions.Permission) o);
                    }

                    public void onPermissionResult(com.tbruyelle.rxpermissions.Permission permission) {
                        LogFacade.error("DEV", "0000===" + permission.granted);
                        if (permission.granted) {
                            //同意权限
                            Intent intentabc = new Intent(MainNewActivity.this, CaptureScannerActivity.class);
                            // The scanner receives the origin flag and the scan list, and the
                            // popup closes only after the scanner starts.
                            intentabc.putExtra("flag", "mainNewActivity");
                            intentabc.putExtra("mBlesList", (Serializable) bleList);
                            startActivity(intentabc);
                            popupWindow.dismiss();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogFacade.error("DEV", "用户拒绝了权限申请");
                            AppHelper.showTipDialog(MainNewActivity.this, "您已关闭摄像头权限，无法进行扫描二维码操作！");
                        } else { //可以引导用户进入权限设置界面开启权限。
                            LogFacade.error("DEV", "=可以引导用户进入权限设置界面开启权限");
                            // The dialog library is initialised with the application context
                            // before the alert is shown; its positive button opens the app
                            // settings.
                            com.dou361.dialogui.DialogUIUtils.init(AppAplication.getAppContext());
                            com.dou361.dialogui.DialogUIUtils.showAlert(MainNewActivity.this, "友情提示", "您已关闭摄像头权限，请前往设置打开！", "", "", "确定", "", true, true, true, new DialogUIListener() {
                                @Override
                                public void onPositive() {
                                    AppHelper.openAppSettings(MainNewActivity.this);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }).show();
                        }
                    }
                });
            }
        });

        layoutKeyHjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new com.tbruyelle.rxpermissions.RxPermissions(MainNewActivity.this).requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((com.tbruyelle.rxpermissions.Permission) o);
                    }

                    public void onPermissionResult(com.tbruyelle.rxpermissions.Permission permission) {
                        // With location granted, the search screen opens only when a network is
                        // available and GPS is on; otherwise a warning names the missing one. The
                        // popup closes in all three cases.
                        if (permission.granted) {
                            //同意权限

                            if (!NetworkUtils.isNetworkAvailable(MainNewActivity.this)) {
                                AppHelper.showWarningDialog(MainNewActivity.this, "请检查您的网络是否连接正常！");
                            } else {
                                if (!AppHelper.isGpsEnabled(MainNewActivity.this)) {
                                    AppHelper.showWarningDialog(MainNewActivity.this, "请打开GPS定位，否则可能将无法搜索到蓝牙！");
                                } else {
                                    SearchFdBleActivity.Companion.start(MainNewActivity.this);
                                }
                            }

                            popupWindow.dismiss();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // A denial that can still be asked again only shows a tip, and the
                            // popup stays open.
                            AppHelper.showTipDialog(MainNewActivity.this, "您已关闭定位权限，无法进行蓝牙扫描！");
                        } else {
                            com.dou361.dialogui.DialogUIUtils.init(AppAplication.getAppContext());
                            com.dou361.dialogui.DialogUIUtils.showAlert(MainNewActivity.this, "友情提示", "您已关闭定位权限，请前往设置打开！", "", "", "确定", "", true, true, true, new DialogUIListener() {
                                @Override
                                public void onPositive() {
                                    AppHelper.openAppSettings(MainNewActivity.this);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }).show();

                        }
                    }
                });
            }
        });
    }


    /**
     * 转化mac地址
     */
    public String formatMacAddress(String name) {
        // Skips the first seven characters of the lock ID and reads the rest as two-character
        // pairs from last to first, upper-cased and joined by colons. For example, seven prefix
        // characters followed by a1b2c3d4e5f6 give F6:E5:D4:C3:B2:A1. An odd trailing character is
        // dropped, a seven-character ID gives an empty string, and a shorter ID throws.
        StringBuilder temp = new StringBuilder();
        String tem = name.substring(7, name.length());
        int max = tem.length() / 2 - 1;
        for (int i = max; i >= 0; i--) {
            String sum = tem.substring(i * 2, i * 2 + 2);//获取每个字节相应的字符
            temp.append(sum.toUpperCase());
            // A colon follows every pair except the last one written, which is the pair at index
            // 0.
            if (i != 0) {
                temp.append(":");
            } else {
                break;
            }
        }
        return temp.toString();
    }


    /**
     * Finishes this screen when a ResultBean with the flag "KeyGlActivity" arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseThread(ResultBean resultBean) {
        if ("KeyGlActivity".equals(resultBean.getFlagCode())) {
            LogFacade.error("DEV", "888999999999999999999");
            finish();
        }
    }

    /**
     * CountDownTimer whose mode picks the work: 1 drives the SMS button, 2 ends the refresh spin,
     * and any other mode (3 and 31 here) resets the lock buttons when it finishes. As an inner
     * class it reads the activity's view fields, so onDestroy cancels the instances stored in the
     * fields.
     */
    class OpenStatusTimer extends CountDownTimer {

        private int mode;

        public OpenStatusTimer(long millisInFuture, long countDownInterval, int flag) {
            super(millisInFuture, countDownInterval);
            mode = flag;
        }

        /**
         * Only mode 1 changes the view on each tick. The remaining time is shown in whole seconds
         * by integer division, so 118600 ms shows "重新发送(118s)", and the button stays unclickable.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (mode == 1) {
                verifyCodeText.setText("重新发送(" + millisUntilFinished / 1000L + "s)");
                verifyCodeText.setClickable(false);
                verifyCodeText.setTextColor(getResources().getColor(R.color.yan_zheng_ma));
                verifyCodeText.setBackground(getResources().getDrawable(R.drawable.my_no_renzheng_border_bg));
            }
        }

        /**
         * Mode 1 re-enables the get-code button and mode 2 stops the refresh spin. Other modes
         * restore the pressed button to idle with its default icon and caption and colour all
         * three backgrounds. They then reapply the layout for the current lock's open-door flag,
         * which decides again whether unlockLayout or the office pair shows.
         */
        @Override
        public void onFinish() {

            if (mode == 1) {
                verifyCodeText.setText("获取验证码");
                verifyCodeText.setTextColor(getResources().getColor(R.color.color_btn_select));
                verifyCodeText.setBackground(getResources().getDrawable(R.drawable.my_renzheng_border_bg));
                verifyCodeText.setClickable(true);
            } else {
                if (mode != 2) {
                    if (openMode == 0) {
                        unlockLayout.setVisibility(View.VISIBLE);

                        unlockingLayout.setVisibility(View.GONE);

                        // All three backgrounds are set to their coloured versions here.
                        unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                        oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                        gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                        unlockIcon.setImageResource(R.mipmap.new_fg_key);
                        unlockText.setText(String.valueOf("点击开门"));
                        unlockText.setTextColor(getResources().getColor(R.color.main_title_font));
                    } else if (openMode == 1) {
                        oneLayout.setVisibility(View.VISIBLE);

                        unlockingLayout1.setVisibility(View.GONE);

                        unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                        oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                        gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                        unlockIcon1.setImageResource(R.mipmap.new_fg_key);
                        unlockText1.setText(String.valueOf("点击开门"));
                        unlockText1.setTextColor(getResources().getColor(R.color.main_title_font));
                    } else {
                        gmLayout.setVisibility(View.VISIBLE);

                        unlockingLayout2.setVisibility(View.GONE);

                        unlockLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                        oneLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                        gmLayout.setBackground(getResources().getDrawable(R.drawable.circle_bg_gm));
                        unlockIcon2.setImageResource(R.mipmap.door);
                        unlockText2.setText(String.valueOf("点击关门"));
                        unlockText2.setTextColor(getResources().getColor(R.color.main_title_font));
                    }

                    // Applied last, so the stored flag overrides the visibility of unlockLayout
                    // set just above.
                    if (currentLock.getOpenDoorFlag().equals("普通")) {
                        modeSwitchLayout.setVisibility(View.GONE);
                        unlockLayout.setVisibility(View.VISIBLE);
                        normalModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                        officeModeText.setBackground(null);
                    } else {
                        modeSwitchLayout.setVisibility(View.VISIBLE);
                        unlockLayout.setVisibility(View.GONE);
                        normalModeText.setBackground(null);
                        officeModeText.setBackground(getResources().getDrawable(R.drawable.open_lock_bg_all_one));
                    }
                } else {
                    // The spin is cancelled and given a new listener whose onAnimationEnd clears
                    // the refresh icon's animation and closes the loading dialog. The new listener
                    // replaces the click-time one, whose onAnimationEnd cancelled this timer.
                    refreshAnimation.cancel();
                    refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivRefresh.clearAnimation();

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }
    }
}
