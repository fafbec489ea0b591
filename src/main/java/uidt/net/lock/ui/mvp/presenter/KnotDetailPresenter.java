/*
 * Sends one request to enable or disable a key by its pin. The bean goes to enableKeyIdResult, or
 * the message goes to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.KnotDetailContract;

public class KnotDetailPresenter extends KnotDetailContract.Presenter {

    @Override
    public void enableKey(String pin, int status) {
        // status is passed as given, with no check of its value here.
        mRxManager.add(mModel.getEnableKeyId(pin, status)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.enableKeyIdResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }
}
