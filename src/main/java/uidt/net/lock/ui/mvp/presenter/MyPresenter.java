/*
 * Uploads a log for a user and lock. sendUpLogInfo passes file, userId and lockId to the model,
 * registers the subscription with mRxManager, and reports the AllCommonBean or the error message
 * to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.MyContract;

public class MyPresenter extends MyContract.Presenter {

    @Override
    public void sendUpLogInfo(String file, String userId, String lockId) {
        mRxManager.add(mModel.getUpLogInfos(file,userId,lockId)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadUpLogInfosResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }
}
