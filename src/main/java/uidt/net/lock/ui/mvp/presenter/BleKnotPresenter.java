/*
 * Asks the model for key-id information about one lock and hands the server's string reply, or the
 * error message, to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.ui.mvp.contract.BleKnotContract;

public class BleKnotPresenter extends BleKnotContract.Presenter {
    @Override
    public void returnKeyIdInfoServer(String pdaLockid, String lockId) {
        mRxManager.add(mModel.getKeyIdInfo(pdaLockid, lockId).subscribe(new RxSubscriber<String>(mContext) {
            @Override
            protected void _Next(String s) {
                // lockId is captured from the method parameter, so the view learns which lock the
                // reply belongs to without the model echoing it back.
                mView.loadKeyIdInfo(s, lockId);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }
}
