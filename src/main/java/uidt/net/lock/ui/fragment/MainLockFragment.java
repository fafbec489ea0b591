/*
 * Shows the details of one lock on a page. initView reads the logged-in phone from shared
 * preferences, sets up the RecyclerView's layout manager and asks the presenter to read lock rows
 * from the local database for that phone. loadAllInfos receives a list of DBLockTable rows and
 * fills three text views from the row whose key id matches the page's "keyId" argument. The other
 * View callbacks of the contract have empty bodies here, apart from showErrorTip, which only logs.
 */
package uidt.net.lock.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import lock.open.com.common.bus.Command;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseFragment;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.fragment.contract.MainLockContract;
import uidt.net.lock.ui.fragment.model.MainLockModel;
import uidt.net.lock.ui.fragment.presenter.MainLockPresenter;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.SharedPrefsUtils;

public class MainLockFragment extends RxBaseFragment<MainLockPresenter, MainLockModel> implements MainLockContract.View {

    @BindView(R.id.recycler_main_lcok)
    RecyclerView recyclerMainLock;
    private boolean initialized = true;
    private String loginPhone;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_lock;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initialized = true;
        // The third argument is the default when no phone is stored. loginPhone is used both to
        // read lock rows and to look up renames.
        loginPhone = SharedPrefsUtils.getString(getContext(), "login_phone", "");
        recyclerMainLock.setLayoutManager(new LinearLayoutManager(getContext()));
        // The database comes from the DatabaseHolder singleton. It must be the same database that
        // LockDao.queryLockRename reads in loadAllInfos.
        mPresenter.selectDbInfos(DatabaseHolder.getInstance().getDatabase(), loginPhone);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("ABC", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

    @Override
    public void onReceive(Command command) {

    }

    @Override
    public void loadKeyInfos(KeyInfos keyInfos) {

    }

    @Override
    public void loadAllInfos(List<DBLockTable> lockInfos) {
        if (initialized && NetworkUtils.isNetworkAvailable(getContext()) && lockInfos.size() == 0) {

        }
        // A page shows only the lock whose key id MainActivity gave it: the name (rename, then lock
        // name, then address), the address and the expiry.
        for (int i = 0; i < lockInfos.size(); i++) {
            DBLockTable lock = lockInfos.get(i);
            // getArguments() must be non-null. If no "keyId" argument was supplied, the test fails
            // for every row and the views keep their layout text. If several rows share the key
            // id, each match overwrites the same views, so the last matching row in the list wins.
            if (lock.getKeyID().equals(getArguments().getString("keyId"))) {
                // The rename is keyed by both the login phone and the lock id, so a rename stored
                // under one account does not show for another. Example: an empty rename with lock
                // name "Front" shows "Front". If both are empty, the detail address is shown as
                // the name and also as the address.
                String rename = LockDao.queryLockRename(DatabaseHolder.getInstance().getDatabase(), loginPhone, lock.getLockID());
                ((TextView) rootView.findViewById(R.id.tv_lock_name)).setText(!TextUtils.isEmpty(rename) ? rename
                        : !TextUtils.isEmpty(lock.getLockname()) ? lock.getLockname() : lock.getDetailAddr());
                ((TextView) rootView.findViewById(R.id.tv_lock_address)).setText(lock.getDetailAddr());
                ((TextView) rootView.findViewById(R.id.tv_key_daoqi_time)).setText(lock.getExpiredDate());
            }
        }
    }

    @Override
    public void loadKeysCounts(QueryKeyCounts keysCounts) {

    }

    @Override
    public void loadSmsResult(AllCommonBean allCommonBean) {

    }
}
