/*
 * Backs a screen that lists houses, logs the user in, claims a lock and reads stored registration
 * records. Three of the requests go through remote model calls. returnFdRegistRecord instead
 * queries a BriteDatabase supplied by the caller for one phone number. Every subscription is kept
 * in mRxManager and every failure ends in showErrorTip. Only loginApp shows a loading dialog,
 * which is held in a field between its start and end callbacks.
 */
package uidt.net.lock.ui.mvp.presenter;

import android.app.Dialog;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBfdLoginInfo;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.ui.mvp.contract.FdRegistContract;

public class FdRegistPresenter extends FdRegistContract.Presenter {
    /**
     * Holds the dialog of the most recent loginApp call; it is created in onStart and dismissed in
     * onCompleted or _Error.
     */
    private Dialog loadingDialog;

    @Override
    public void queryHouseInfos(String userId, String status) {
        mRxManager.add(mModel.getHouseInfos(userId, status).subscribe(new RxSubscriber<NetHouseInfos>(mContext) {

            @Override
            protected void _Next(NetHouseInfos s) {
                mView.loadHouseInfos(s);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void loginApp(String phone, String pwd, int status) {
        mRxManager.add(mModel.getLoginInfos(phone, pwd, status).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                // Created in onStart so the dialog appears as soon as the subscription begins,
                // before any response arrives.
                loadingDialog = LoadingDialogs.createSmallLoadingDialog(mContext);
                loadingDialog.show();
            }

            @Override
            protected void _Next(AllCommonBean s) {
                mView.loadLoginResult(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Dismissed after the result has reached loadLoginResult, because in RxJava
                // onCompleted follows the emitted item.
                loadingDialog.dismiss();
            }

            @Override
            protected void _Error(String s) {
                // A failed stream never reaches onCompleted, so the dialog must also be closed
                // here, and it is dismissed before the error tip is shown.
                loadingDialog.dismiss();
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void fdGetLock(String userId, String lockId, String address, String houseId) {
        mRxManager.add(mModel.getFdLoginInfos(userId, lockId, address, houseId).subscribe(new RxSubscriber<FdLoginBean>(mContext) {
            @Override
            protected void _Next(FdLoginBean s) {
                mView.loadLingQuLockResult(s);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void returnFdRegistRecord(BriteDatabase db, String phone) {
        // The list from the database query is handed to the view as received, and an empty list is
        // forwarded like any other.
        mRxManager.add(mModel.getFdRegistInfos(db, phone).subscribe(new RxSubscriber<List<DBfdLoginInfo>>(mContext) {
            @Override
            protected void _Next(List<DBfdLoginInfo> list) {
                mView.loadFdRegistInfos(list);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }
}
