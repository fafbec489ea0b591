/*
 * Runs one receive-key request through the model and keeps the subscription in mRxManager. The
 * result goes to loadReceiveKey, or on failure the message goes to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.CaptureContract;

public class CapturePresenter extends CaptureContract.Presenter {
    @Override
    public void receiveKey(String pdaLockId, String userId, String houseId, String validTimeBegin,
                           String validTimeEnd, int type, int validNumber,
                           String cardNo) {
        // All eight parameters are forwarded unchanged and in order, with pdaLockId in the model's
        // first slot, and none of the values is checked here.
        mRxManager.add(mModel.getReceiveKey(pdaLockId, userId, houseId, validTimeBegin, validTimeEnd, type, validNumber, cardNo)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadReceiveKey(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }
}
