/*
 * Lists a lock's keys that are in keystate 1 or have expired, and revokes a chosen one over
 * Bluetooth. initView reads the lock id, a DBLockTable and the user role from the arguments, and
 * derives the lock's MAC address from the lock id. onResume registers with EventBus and queries
 * keys through the presenter. A row tap stores that key in lockTable and starts a BLE connection.
 * On a tagged connect event a record packet is written; a later DeleteResult matching the key's
 * lkid removes the local row and asks the presenter to delete the key. The result dialogs re-run
 * the query from their positive button.
 */
package uidt.net.lock.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dou361.dialogui.listener.DialogUIListener;
import com.zhy.a.a.a_2;
import com.zhy.a.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lock.open.com.common.bus.Command;
import lock.open.com.common.log.LogFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseFragment;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.DeleteResult;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.ui.fragment.contract.NormalKeyContract;
import uidt.net.lock.ui.fragment.model.NormalKeyModel;
import uidt.net.lock.ui.fragment.presenter.NormalKeyPresenter;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DismissTimer;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.SharedPrefsUtils;

public class ShiXiaoKeyFragment extends RxBaseFragment<NormalKeyPresenter, NormalKeyModel> implements NormalKeyContract.View {

    @BindView(R.id.recycler_manager_shixiao_key)
    RecyclerView recyclerManagerShiXiaoKey;
    @BindView(R.id.rl_shixiao_no_key)
    RelativeLayout rlShiXiaoNoKey;
    private String lockId, userRole;
    private String loginPhone;
    /**
     * Built once in initView and passed to connectLock on every row tap.
     */
    private String macAddress;
    private DismissTimer countDownTimer = null;
    /**
     * Starts as the table passed to newInstance and is replaced with the tapped key's table on
     * each tap. onUIChange and onDeleteUserThread both read whichever table is current.
     */
    private DBLockTable lockTable;

    /**
     * The argument keys must match those read in initView; the table is stored as a Serializable.
     */
    public static ShiXiaoKeyFragment newInstance(String lockId, DBLockTable table, String userRole) {
        Bundle args = new Bundle();
        args.putString("lockId", lockId);
        args.putSerializable("locktable", table);
        args.putString("userrole", userRole);
        ShiXiaoKeyFragment fragment = new ShiXiaoKeyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shi_xiao_key;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        lockId = getArguments().getString("lockId");
        lockTable = (DBLockTable) getArguments().getSerializable("locktable");
        userRole = getArguments().getString("userrole");
        StringBuilder stringBuilder = new StringBuilder();
        // lockId needs at least 7 characters or substring throws. The remainder is read as
        // two-character pairs. With exactly 7 characters the loop below never runs and macAddress
        // is empty.
        String sss = lockId.substring(7, lockId.length());
        // Walks the pairs from last to first, so they come out reversed and uppercased. Example:
        // "LOCK123a1b2c3d4e5f6" leaves "a1b2c3d4e5f6", which gives F6:E5:D4:C3:B2:A1. With an odd
        // character count, the final single character is dropped.
        for (int a = sss.length() / 2 - 1; a >= 0; a--) {
            String b = sss.substring(a * 2, a * 2 + 2);
            stringBuilder.append(b.toUpperCase());
            // Breaking at pair 0 before the append keeps a trailing colon off the address.
            if (a == 0) {
                break;
            }
            stringBuilder.append(":");
        }
        macAddress = stringBuilder.toString();
        loginPhone = SharedPrefsUtils.getString(getContext(), "login_phone", "");
        recyclerManagerShiXiaoKey.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the page returns, and EventBus rejects a second register of the
        // same subscriber, hence the check. Unregistering happens only in onDestroy, so events are
        // still delivered while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("authaccount", loginPhone);
        maps.put("lockid", lockId);
        maps.put("userrole", userRole);
        // Same query and parameters as NormalKeyFragment; this page differs only in how it filters
        // the result.
        mPresenter.queryInfosByAuth(2, maps);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        LogFacade.error("ABC","SHIXIAO=" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void onReceive(Command command) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume. The timer is also cancelled so it cannot fire
        // after the fragment is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void loadMsgInfosResult(KeyInfos keyInfos) {
        // A non-zero state is only logged, and the current list and adapter stay as they were.
        if (keyInfos.getState() == 0) {
            List<KeyInfos.DataBean> list = new ArrayList<>();
            for (int i = 0; i < keyInfos.getData().size(); i++) {
                String str = DateUtils2.formatRemainingTime(DateUtils2.getCurrentDateTime(), keyInfos.getData().get(i).getExpireddate());
                // Keeps keys that have keystate 1 or whose remaining-time text is 已过期, as long as
                // keytype is not 2. Example: keystate 0 with a past expiry is kept, while keystate
                // 1 with keytype 2 is not.
                if ((keyInfos.getData().get(i).getKeystate() == 1 || "已过期".equals(str)) && keyInfos.getData().get(i).getKeytype() != 2) {
                    list.add(keyInfos.getData().get(i));
                }
            }
            // An empty list shows rlShiXiaoNoKey over an empty adapter.
            if (list.size() > 0) {
                rlShiXiaoNoKey.setVisibility(View.GONE);
            } else {
                rlShiXiaoNoKey.setVisibility(View.VISIBLE);
            }
            // Built anew on each response, like NormalKeyFragment's, reading row beans from c_3 by
            // lastIndex.
            final a_2<KeyInfos.DataBean> lockDetailAdapter = new a_2<KeyInfos.DataBean>(getContext(), R.layout.manager_key_item, list) {
                @Override
                protected void a(com.zhy.a.a.a.c holder, KeyInfos.DataBean advertsBean, int lastIndex) {
                    holder.a(R.id.iv_icon_ys_key, R.mipmap.icon_key);
                    holder.a(R.id.tv_manager_user_id, c_3.get(lastIndex).getKeyholder());
                    holder.a(R.id.tv_manager_key_count, false);
                    holder.a(R.id.tv_ba, false);
                    holder.a(R.id.tv_manager_key_count, String.valueOf(c_3.get(lastIndex).getHoldkeynum()));
                }
            };
            recyclerManagerShiXiaoKey.setAdapter(lockDetailAdapter);
            lockDetailAdapter.a(new b_2.a() {
                @Override
                public void a(View view, RecyclerView.ViewHolder holder, int position) {//短按触发事件
                    //要收回的钥匙
                    lockTable = new DBLockTable();
                    // Only these five fields are copied from the tapped bean into a fresh table.
                    // The packet built in onUIChange and the lkid comparison in onDeleteUserThread
                    // rely on them.
                    lockTable.setLockID(list.get(position).getLockid());
                    lockTable.setAuthAccount(list.get(position).getAuthaccount());
                    lockTable.setKeyID(list.get(position).getKeyid());
                    lockTable.setUserAccount(list.get(position).getUseraccount());
                    lockTable.setLkid(list.get(position).getLkid());
                    BleController.getInstance().setLockTable(lockTable);
                    // onUIChange checks for this tag, so only connections started from this page
                    // lead to a packet write. The table is handed to BleController before the
                    // connection starts.
                    BleController.getInstance().connectLock(macAddress, "shi_xiao_key_fragment", lockId);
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
        // DialogUIUtils.init is called with the context before every showAlert in this class.
        com.dou361.dialogui.DialogUIUtils.init(getContext());
        // Both branches end in an alert whose positive button sends the same key query as
        // onResume, so the list is refreshed after the user dismisses it. Only the message differs
        // between the two.
        if (allCommonBean.getState() == 0) {
            com.dou361.dialogui.DialogUIUtils.showAlert(getActivity(), "温馨提示", "钥匙收回成功！", "", "", "好的", "", false, true, true, new DialogUIListener() {
                @Override
                public void onPositive() {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("authaccount", loginPhone);
                    maps.put("lockid", lockId);
                    maps.put("userrole", userRole);
                    mPresenter.queryInfosByAuth(2, maps);
                }

                @Override
                public void onNegative() {

                }

                @Override
                public void onGetInput(CharSequence allData, CharSequence editInputStr) {
                    super.onGetInput(allData, editInputStr);
                }
            }).show();
        } else {
            com.dou361.dialogui.DialogUIUtils.showAlert(getActivity(), "温馨提示", "钥匙回收失败，请重试或联系工作人员！", "", "", "好的", "", false, true, true, new DialogUIListener() {
                @Override
                public void onPositive() {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("authaccount", loginPhone);
                    maps.put("lockid", lockId);
                    maps.put("userrole", userRole);
                    mPresenter.queryInfosByAuth(2, maps);
                }

                @Override
                public void onNegative() {

                }

                @Override
                public void onGetInput(CharSequence allData, CharSequence editInputStr) {
                    super.onGetInput(allData, editInputStr);
                }
            }).show();
        }
    }

    @Override
    public void loadKeyManagerDeleteInfosResult(AllCommonBean allCommonBean) {
        // Shows a success or failure dialog depending on state.
        {
            com.dou361.dialogui.DialogUIUtils.init(getContext());
            // As in enableKeyIdResult, either outcome refreshes the list on the positive button
            // using the same three values as onResume.
            if (allCommonBean.getState() == 0) {
                com.dou361.dialogui.DialogUIUtils.showAlert(getActivity(), "温馨提示", "钥匙收回成功！", "", "", "好的", "", false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("authaccount", loginPhone);
                        maps.put("lockid", lockId);
                        maps.put("userrole", userRole);
                        mPresenter.queryInfosByAuth(2, maps);
                    }

                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onGetInput(CharSequence allData, CharSequence editInputStr) {
                        super.onGetInput(allData, editInputStr);
                    }
                }).show();
            } else {
                com.dou361.dialogui.DialogUIUtils.showAlert(getActivity(), "温馨提示", "钥匙回收失败，请重试或联系工作人员！", "", "", "好的", "", false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("authaccount", loginPhone);
                        maps.put("lockid", lockId);
                        maps.put("userrole", userRole);
                        mPresenter.queryInfosByAuth(2, maps);
                    }

                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onGetInput(CharSequence allData, CharSequence editInputStr) {
                        super.onGetInput(allData, editInputStr);
                    }
                }).show();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIChange(BleConnectSuccess bleConnectSuccess) {
        // Connect events tagged by other pages are ignored here.
        if (bleConnectSuccess.getFlag().equals("shi_xiao_key_fragment")) {
            // Runs on the main thread because of ThreadMode.MAIN, and only after the connection
            // reports success. The 127 and 1 below are passed to buildLockRecordPacket as-is.
            byte[] bytes1 = ProtocolUtils.intToBytes(0);
            // Needs lockTable, set by the item click to the key being revoked.
            byte[] packetTwo = LockPacketBuilder.buildLockRecordPacket(lockTable, bytes1, 127, 1);
            // The packet goes to the device carried in the event, using the two UUID strings given
            // here.
            BleController.getInstance().writeData(packetTwo, bleConnectSuccess.getBleDevice(), "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
        }
    }
    //-1 表示无法收回钥匙
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Integer result) {
        // Only -1 acts; any other Integer posted on the bus is ignored. Any running timer is
        // finished and cancelled before the alert is shown, and the alert's buttons do nothing
        // further.
        if (result == -1) {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
                countDownTimer.cancel();
                countDownTimer = null;
            }
            com.dou361.dialogui.DialogUIUtils.init(getContext());
            com.dou361.dialogui.DialogUIUtils.showAlert(getActivity(), "温馨提示", "无法收回，请靠近门锁操作", "", "", "好的", "", false, true, true, new DialogUIListener() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {

                }

                @Override
                public void onGetInput(CharSequence allData, CharSequence editInputStr) {
                    super.onGetInput(allData, editInputStr);
                }
            }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteUserThread(DeleteResult deleteResult) {
        // getMessageResult must be non-null for the equals call below.
        String uid = deleteResult.getMessageResult();
        // Only a result whose message equals the revoked key's lkid acts. The local row is removed
        // before the server delete is requested.
        if (uid.equals(lockTable.getLkid())) {
            // uid equals lockTable's lkid here, so the same lkid drives both the local delete and
            // the server request.
            uidt.net.lock.data.LockDao.deleteLockByLkid(uidt.net.lock.data.DatabaseHolder.getInstance().getDatabase(), uid);
            mPresenter.keyManagerDeleteKey(lockTable.getLkid());

        }
    }
}
