/*
 * Submits an account creation with a verification code and a password change, and reports both
 * results to the view. Each method sends its three strings unchanged to the model, registers the
 * subscription with mRxManager, and routes the AllCommonBean or the error message to a separate
 * view callback. No checks on the inputs are made here.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.ResetPwdContract;

public class ResetPwdPresenter extends ResetPwdContract.Presenter {

    @Override
    public void registUser(String phone, String yanZhengCode, String pwd) {
        mRxManager.add(mModel.getRegistUser(phone,yanZhengCode,pwd)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {

                    @Override
                    protected void _Next(AllCommonBean commonBean) {
                        mView.loadRegistResult(commonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void changeUserPwd(String phone, String oldPwd, String newPwd) {
        mRxManager.add(mModel.getChangeUserPwd(phone,oldPwd,newPwd)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean commonBean) {
                            mView.loadChangeUserPwd(commonBean);
                        }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }
}
