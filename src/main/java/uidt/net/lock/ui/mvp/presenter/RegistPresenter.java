/*
 * Handles the sign-up steps of requesting an SMS code and checking a typed code. Each method
 * passes its arguments to the model, registers the subscription with mRxManager, and hands the
 * AllCommonBean or the error message to the view. The view is expected to call vertifyCodeInfos
 * only after a code has been sent, though nothing here enforces that order.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.RegistContract;

public class RegistPresenter extends RegistContract.Presenter {


    @Override
    public void sendSmsRegistInfos(String phone, int type) {
        mRxManager.add(mModel.getSmsRegistResult(phone,type)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean commonBean) {
                            mView.loadSmsRegistResult(commonBean);
                        }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

    @Override
    public void vertifyCodeInfos(String phone, String randomCode) {
        mRxManager.add(mModel.getVertifyCode(phone,randomCode)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean commonBean) {
                        mView.loadVertifyCodeInfos(commonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

}
