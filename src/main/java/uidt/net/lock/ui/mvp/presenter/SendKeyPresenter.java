/*
 * Sends a key to another phone number. giveKey passes all seven arguments unchanged to the model,
 * registers the subscription with mRxManager, and forwards the AllCommonBean or the error message
 * to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.SendKeyContract;

public class SendKeyPresenter extends SendKeyContract.Presenter {

    @Override
    public void giveKey(String userId, String lockId, String keyId, String phone, int role, int type, String remark) {
        mRxManager.add(mModel.giveKeyResult(userId,lockId,keyId,phone,role,type,remark)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadGiveKeyResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

}
