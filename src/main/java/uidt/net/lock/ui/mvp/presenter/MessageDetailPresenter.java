/*
 * Sends a key verification through the model and reports the outcome to the view. verifyKey
 * forwards its six arguments unchanged and registers the subscription with mRxManager. It sends
 * the AllCommonBean to loadVerifyKey or the failure message to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.MessageDetailContract;

public class MessageDetailPresenter extends MessageDetailContract.Presenter {

    @Override
    public void verifyKey(String userId, String keyId, String lockId, String code, int result, int netState) {
        mRxManager.add(mModel.getVerifyKey(userId,keyId,lockId,code,result,netState)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadVerifyKey(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }
}
