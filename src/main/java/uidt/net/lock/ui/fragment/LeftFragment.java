/*
 * Side-drawer fragment that lists the logged-in user's locks with counts of connected and
 * unconnected locks. It also offers a popup for getting a key, either by scanning a QR code or by
 * searching for nearby Bluetooth devices. The arguments set by newInstance carry a flag string and
 * a BleBean list. initView reads them, masks the stored phone number for display and asks the
 * presenter for the user's role. The presenter answers through loadUserRoleView, which requests
 * the lock records, and these arrive in loadLockInfos to fill the counters and the list.
 */
package uidt.net.lock.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lock.open.com.common.bus.Command;
import lock.open.com.common.app.AppManager;
import lock.open.com.common.log.LogFacade;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import uidt.net.lock.R;
import uidt.net.lock.adapter.LockAddressAdapter;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.base.RxBaseFragment;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.ui.CaptureScannerActivity;
import uidt.net.lock.ui.SearchFdBleActivity;
import uidt.net.lock.ui.fragment.contract.LeftContract;
import uidt.net.lock.ui.fragment.model.LeftModel;
import uidt.net.lock.ui.fragment.presenter.LeftPresenter;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.DensityUtils;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.SharedPrefsUtils;

public class LeftFragment extends RxBaseFragment<LeftPresenter, LeftModel> implements LeftContract.View {

    @BindView(R.id.recycler_cehua)
    RecyclerView recyclerCeHua;
    /**
     * Copied from the "flags" argument in initView.
     */
    private String flags;
    @BindView(R.id.et_input_address)
    EditText etInputAddress;
    @BindView(R.id.tv_left_phone)
    TextView tvLeftPhone;
    @BindView(R.id.tv_left_all_lock_number)
    TextView tvLeftAllLockNumber;
    @BindView(R.id.tv_left_all_lock_lianjie)
    TextView tvLeftAllLockLianJie;
    @BindView(R.id.tv_left_all_lock_weilianjie)
    TextView tvLeftAllLockWeiLianJie;
    @BindView(R.id.tv_left_sq_key)
    TextView tvLeftSqKey;
    /**
     * Login type read from preferences under AppConfig.loginTypeKey, with 0 when the key is
     * absent.
     */
    private int keyType = 0;
    /**
     * The list passed to newInstance; it is handed on to the scanner screen when the camera option
     * of the key popup is chosen.
     */
    private List<BleBean> bleList;
    /**
     * Phone number from the "login_phone" preference, used as the lookup key for the role and lock
     * queries; it stays empty until initView runs.
     */
    private String loginPhone = "";
    /**
     * The last role passed to loadUserRoleView.
     */
    private int userRole = 0;

    /**
     * Puts the inputs in the arguments bundle instead of a constructor, so they survive when the
     * framework re-creates the fragment. The list is cast to Serializable, so a list type that is
     * not Serializable fails here with ClassCastException, while an ArrayList works.
     */
    public static LeftFragment newInstance(String flags, List<BleBean> mBlesList) {
        Bundle args = new Bundle();
        args.putString("flags", flags);
        args.putSerializable("mBlesList", (Serializable) mBlesList);
        LeftFragment fragment = new LeftFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_left;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Read before the arguments check, so loginPhone is set even when the fragment has no
        // arguments.
        loginPhone = SharedPrefsUtils.getString(getContext(), "login_phone", "");
        Log.e("===Nightjar===", "left  phone:" + loginPhone);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        keyType = SharedPrefsUtils.getInt(getContext(), AppConfig.loginTypeKey, 0);
        // Without arguments, the list setup, the masked phone and the role query are all skipped,
        // so the drawer stays empty.
        if (getArguments() != null){
            Log.e("===Nightjar===","执行了这里...");
            flags = getArguments().getString("flags");
            bleList = (List<BleBean>) getArguments().getSerializable("mBlesList");
        recyclerCeHua.setLayoutManager(new LinearLayoutManager(getContext()));
        etInputAddress.setVisibility(View.GONE);
        String phone = SharedPrefsUtils.getString(getContext(), "login_phone", "");
        // Keeps the first three and the last four of eleven characters: "12345678901" becomes
        // "123****8901". A stored phone shorter than eleven characters makes substring throw.
        tvLeftPhone.setText(String.valueOf(phone.substring(0, 3) + "****" + phone.substring(7, 11)));
        // Starts the chain: the presenter replies through loadUserRoleView, which then requests
        // the lock list.
        mPresenter.getUserRolePresenter(DatabaseHolder.getInstance().getDatabase(), loginPhone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("RTQ", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    /**
     * Receives the lock records for loginPhone and rebuilds the counters, the list adapter and the
     * filter on each call.
     */
    @Override
    public void loadLockInfos(final List<DBLockTable> list) {
        List<DBLockTable> dbLockTableList = new ArrayList<>();
        Log.e("===Nightjar===", "list:" + list.size());
        tvLeftAllLockNumber.setText(String.valueOf(list.size()));
        int lianjie = 0;
        int weilianjie = 0;
        // Only getIsOnLine() == 1 counts as connected, and any other value counts as not
        // connected. For example, values 1, 0 and 2 give a total of 3, with 1 connected and 2 not
        // connected.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsOnLine() == 1) {
                lianjie++;
            } else {
                weilianjie++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            LogFacade.error("LeftFragment","LeftFragment=lockName="+list.get(i).getLockname()+"=lockId="+list.get(i).getLockID()+"=user="+list.get(i).getKeyholder());
        }

        tvLeftAllLockLianJie.setText(String.valueOf(lianjie));
        tvLeftAllLockWeiLianJie.setText(String.valueOf(weilianjie));
        // Each call creates a new adapter and replaces any earlier one on the list.
        final LockAddressAdapter adapter = new LockAddressAdapter(list, getContext());
        recyclerCeHua.setAdapter(adapter);
        adapter.setOnItemClickListener(new LockAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogFacade.error("RTQ","LEFT FRAGMENT="+list.get(position).getLockname());
                //点击了一个门锁之后，发送该门锁信息
                SharedPrefsUtils.put(AppManager.getContext(), "fd_login_lockid",list.get(position).getLockID());
                // Subscribers receive the DBLockTable object itself as the event.
                EventBus.getDefault().post(list.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        etInputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs the adapter's filter again with the whole current text.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadHouseInfos(NetHouseInfos netHouseInfos) {

    }

    @Override
    public void loadUserRoleView(int role) {
        Log.e("===Nightjar===", "left  userRole:" + role);
        userRole = role;
        // Roles 0, 1 and 255 all load the lock list the same way; any other role loads nothing, so
        // the counters and the list stay unset.
        switch (role) {
            case 0:
                mPresenter.returnLockInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
                break;
            case 1:
            case 255:
                mPresenter.returnLockInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_left_sq_key})
    public void onCeHuaClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_sq_key:
                showKeyPopup();
                break;
        }
    }

    /**
     * Shows a centred, full-width popup 360dp high with two choices and dims the activity window
     * while it is open. The dismiss listener undoes the dimming however the popup closes.
     */
    private void showKeyPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_custom_get_key, null, false);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        RelativeLayout rlChoose = (RelativeLayout) contentView.findViewById(R.id.rl_sq_key_choose);
        RelativeLayout rlSqLyk = (RelativeLayout) contentView.findViewById(R.id.rl_sq_lyk_key);
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the window behind it.
        final PopupWindow popUpWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 360f), true);
        popUpWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popUpWindow.setOutsideTouchable(false);
        popUpWindow.setTouchable(true);
        popUpWindow.setOnDismissListener(new PopupWindow.
                OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);

            }
        });
        //设置layout在PopupWindow中显示的位置
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_login, null, false);
        popUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha 0.3 together with FLAG_DIM_BEHIND dims the window; onDismiss sets alpha back to 1
        // and clears the flag.
        lp.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindow.dismiss();

            }
        });
        rlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestEach emits one Permission for each requested permission, so with only
                // CAMERA requested this callback runs once per tap.
                new RxPermissions(getActivity()).requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                LogFacade.error("RTQ", "0000===" + permission.granted);
                                // When the permission is granted, the scanner opens with flag
                                // "mainNewActivity" and the BLE list, and only then does the popup
                                // close; on denial it stays open.
                                if (permission.granted) {
                                    Intent intent = new Intent(getActivity(), CaptureScannerActivity.class);
                                    intent.putExtra("flag", "mainNewActivity");
                                    intent.putExtra("mBlesList", (Serializable) bleList);
                                    startActivity(intent);
                                    popUpWindow.dismiss();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    LogFacade.error("RTQ", "用户拒绝了权限申请");
                                    AppHelper.showTip(getActivity(), "您已关闭摄像头权限，无法进行扫描二维码操作！");
                                } else {
                                    // 禁止询问
                                    // 判断您的权限，跳转到设置页面打开对应的权限
                                    LogFacade.error("RTQ", "=可以引导用户进入权限设置界面开启权限");
                                    // Reached on a denial without the rationale flag, which is
                                    // when the system no longer shows the prompt; the alert offers
                                    // to open the app settings instead.
                                    DialogUIUtils.init(AppAplication.getAppContext());
                                    DialogUIUtils.showAlert(getActivity(), "友情提示", "您已关闭摄像头权限，请前往设置打开！", "", "", "确定", "", true, true, true, new DialogUIListener() {
                                        @Override
                                        public void onPositive() {
                                            AppHelper.openAppSettings(getActivity());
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
        rlSqLyk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location permission is requested here before the Bluetooth search can start.
                new RxPermissions(getActivity()).requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                if (permission.granted) {
                                    // With the permission granted, the search opens only when
                                    // there is a network connection and GPS is on. The network is
                                    // checked first, and otherwise a hint names what is missing.
                                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                                        if (AppHelper.isGpsEnabled(getActivity())) {
                                            SearchFdBleActivity.Companion.start(getActivity());
                                        } else {
                                            AppHelper.showHint(getActivity(), "请打开GPS定位，否则可能将无法搜索到蓝牙！");
                                        }

                                    } else {
                                        AppHelper.showHint(getActivity(), "请检查您的网络是否连接正常！");
                                    }
                                    // Runs for every granted result, so the popup closes even when
                                    // a hint was shown in place of the search.
                                    popUpWindow.dismiss();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    AppHelper.showTip(getActivity(), "您已关闭定位权限，无法进行蓝牙扫描！");
                                } else {
                                    // The same settings prompt as in the camera branch, here for
                                    // location.
                                    DialogUIUtils.init(AppAplication.getAppContext());
                                    DialogUIUtils.showAlert(getActivity(), "友情提示", "您已关闭定位权限，请前往设置打开！", "", "", "确定", "", true, true, true, new DialogUIListener() {
                                        @Override
                                        public void onPositive() {
                                            AppHelper.openAppSettings(getActivity());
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

    @Override
    public void onReceive(Command event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus after the base class has run its own
        // teardown.
        EventBus.getDefault().unregister(this);
    }
}
