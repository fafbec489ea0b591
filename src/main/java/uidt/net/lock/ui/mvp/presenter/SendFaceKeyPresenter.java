/*
 * Requests fresh QR code data for a user and lock and hands it to the view. The call goes through
 * the model, the subscription is stored in mRxManager, and the AllCommonBean or the error message
 * is delivered to mView.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.SendFaceKeyContract;

public class SendFaceKeyPresenter extends SendFaceKeyContract.Presenter {

    @Override
    public void updateQrcode(String userId, String lockId) {
        mRxManager.add(mModel.getQrcodeData(userId,lockId)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                            mView.loadQrcodeResult(allCommonBean);
                        }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

}
