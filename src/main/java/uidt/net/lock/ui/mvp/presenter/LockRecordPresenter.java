/*
 * Fetches one page of lock-opening records for a lock, user and date. A loading dialog with a
 * message is shown while the request runs, and it is closed when the data arrives, the stream
 * completes or an error occurs.
 */
package uidt.net.lock.ui.mvp.presenter;

import android.app.Dialog;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.NetLockRecord;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.ui.mvp.contract.LockRecordContract;

public class LockRecordPresenter extends LockRecordContract.Presenter {
    /**
     * Shared by the callbacks of the current query and replaced on each queryLockRecord call.
     */
    private Dialog dialog;

    @Override
    public void queryLockRecord(String pdaLockid, String userId, int pageNum, int pageSize, String date) {
        // pageNum and pageSize are forwarded unchanged, so the caller is responsible for any
        // paging arithmetic.
        mRxManager.add(mModel.getNetOpenLockRecord(pdaLockid, userId, pageNum, pageSize, date).subscribe(new RxSubscriber<NetLockRecord>(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                dialog = LoadingDialogs.createLoadingDialog(mContext, "钥匙记录加载中。。。");
                dialog.show();
            }

            @Override
            protected void _Next(NetLockRecord netLockRecord) {
                mView.loadOpenLockRecord(netLockRecord);
                // Closed as soon as the page is delivered, without waiting for onCompleted, which
                // dismisses it again.
                dialog.dismiss();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dialog.dismiss();
            }

            @Override
            protected void _Error(String s) {
                // An error ends the stream without onCompleted, so this is the only dismissal on
                // failure.
                dialog.dismiss();
                mView.showErrorTip(s);
            }

        }));
    }
}
