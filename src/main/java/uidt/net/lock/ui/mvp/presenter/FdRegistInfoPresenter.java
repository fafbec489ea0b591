/*
 * Handles two requests about a lock and its house: registering the pair with addLockAndHouseInfo,
 * and reading lock information with getLockInfo. Both subscribe to a model call and keep the
 * subscription in mRxManager. Each routes its result or error message to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import android.util.Log;

import okhttp3.ResponseBody;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.ui.mvp.contract.FdRegistInfoContract;

/**
 * Results of type ResponseBody are passed to the view as received, with no parsing here.
 */
public class FdRegistInfoPresenter extends FdRegistInfoContract.Presenter {

    @Override
    public void addLockAndHouseInfo(String userId, String pdaLockid, String lockAddr, String pdaHouseid) {
        // Writes all four arguments at the error log level under a fixed tag before the request is
        // made, so every registration attempt appears in logcat even if the call later fails.
        Log.e("===LockDebug===", "userId:" + userId + "==lockId:" + pdaLockid + "==address:" + lockAddr + "==door:" + pdaHouseid);

        // Arguments are forwarded in the same order as this method's parameters.
        mRxManager.add(mModel.requestLockAndHouseInfoPresenter(userId, pdaLockid, lockAddr, pdaHouseid)
                .subscribe(new RxSubscriber<ResponseBody>(mContext) {
                    @Override
                    protected void _Next(ResponseBody result) {
                        mView.loadResultInfoView(result);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }

    @Override
    public void getLockInfo(String userId, String pdaHouseid, String lockAddr, String pdaLockid) {
        // Here the model takes the house id second and the lock id last, the reverse of
        // addLockAndHouseInfo's order, so these positions must not be swapped when editing either
        // call.
        mRxManager.add(mModel.requestLockByHouseIdPresenter(userId, pdaHouseid, lockAddr, pdaLockid).subscribe(new RxSubscriber<ResponseBody>(mContext) {

            @Override
            protected void _Next(ResponseBody result) {
                mView.loadLockInfoView(result);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

}
