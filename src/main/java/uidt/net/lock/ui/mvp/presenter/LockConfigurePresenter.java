/*
 * Handles two lock-configuration requests whose results are plain Boolean flags. The first is a
 * server call for a numeric user id, reported through serverInfoResult. The second is a file
 * request with no arguments, reported through downResult. Both subscriptions go into mRxManager,
 * and errors go to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.ui.mvp.contract.LockConfigureContract;

public class LockConfigurePresenter extends LockConfigureContract.Presenter {
    @Override
    public void returnBleLockUpService(int uid) {
        // The Boolean is passed through without unboxing, so the view receives exactly the object
        // the model emitted.
        mRxManager.add(mModel.getServerResult(uid).subscribe(new RxSubscriber<Boolean>(mContext) {
            @Override
            protected void _Next(Boolean aBoolean) {
                mView.serverInfoResult(aBoolean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void returnLockFiles() {
        // Takes no input, so the model alone decides what to fetch, and the view receives only the
        // success flag.
        mRxManager.add(mModel.getLockUpFile().subscribe(new RxSubscriber<Boolean>(mContext) {
            @Override
            protected void _Next(Boolean aBoolean) {
                mView.downResult(aBoolean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }
}
