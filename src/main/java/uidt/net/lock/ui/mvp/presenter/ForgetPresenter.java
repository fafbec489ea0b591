/*
 * Supports a password-recovery flow with two requests: sending an SMS code to a phone and
 * verifying the code the user enters. Each model call's subscription is kept in mRxManager.
 * Results go to the matching view method and failures go to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.ForgetContract;

public class ForgetPresenter extends ForgetContract.Presenter {
    @Override
    public void sendSmsInfos(String phone, int type) {
        // The result is passed on without inspection, so the view must read the bean to know
        // whether the SMS was accepted.
        mRxManager.add(mModel.getSmsResult(phone, type)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean allCommonBean) {
                mView.loadSmsResult(allCommonBean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void vertifyCodeInfos(String phone, String code) {
        // Verification is a separate request, and nothing here checks that sendSmsInfos ran first.
        mRxManager.add(mModel.getVertifyCode(phone, code)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadVertifyCodeInfos(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }
}
