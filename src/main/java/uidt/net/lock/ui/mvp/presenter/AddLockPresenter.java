/*
 * Sends two key requests to the model and routes each outcome to the view. applyKey forwards its
 * nine arguments to getLoadApplyKey, and receiveKey forwards its eight to getReceiveKey. Each
 * subscription is added to mRxManager. Success goes to a view method specific to the request, and
 * failure of either request goes to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.AddLockContract;

public class AddLockPresenter extends AddLockContract.Presenter {
    @Override
    public void applyKey(String pdaLockId, String userId, String houseId, String validTimeBegin,
                         String validTimeEnd, int type, int validNumber,
                         int otherNumber, String cardNo) {
        // Arguments reach the model in the order they were received, so any change to the model's
        // parameter list must be matched here. Unlike receiveKey, this call starts with a lock id
        // rather than a pin and also passes otherNumber.
        mRxManager.add(mModel.getLoadApplyKey(pdaLockId, userId, houseId, validTimeBegin, validTimeEnd, type, validNumber, otherNumber, cardNo)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadApplyKey(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }

    @Override
    public void receiveKey(String pin, String userId, String houseId, String validTimeBegin, String validTimeEnd, int type, int validNumber, String cardNo) {
        // Follows the same flow as applyKey, but the result is delivered through loadReceiveKey,
        // so the view can tell which request a response belongs to.
        mRxManager.add(mModel.getReceiveKey(pin, userId, houseId, validTimeBegin, validTimeEnd, type, validNumber, cardNo)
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
