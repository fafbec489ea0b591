/*
 * Drives a phone-number change through three separate requests: sending an SMS code, verifying
 * that code, and updating the user's account with the new phone and code. Each method subscribes
 * to its model call and adds the subscription to mRxManager. Success is reported through the
 * method's own view callback and any failure through showErrorTip. Nothing here enforces the order
 * of the three steps; the view decides when to call each one.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.ChangePhoneContract;

public class ChangePhonePresenter extends ChangePhoneContract.Presenter {
    @Override
    public void sendSmsRegistInfos(String phone, int type) {
        // type is passed straight to the model, and this class does not interpret its value.
        mRxManager.add(mModel.getSmsRegistResult(phone, type).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean s) {
                mView.loadSmsRegistResult(s);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void vertifyCodeInfos(String phone, String smsCode) {
        // The verification result arrives as an AllCommonBean that the presenter does not inspect,
        // so deciding whether verification succeeded is left to loadVertifyCodeInfos.
        mRxManager.add(mModel.getVertifyCode(phone, smsCode).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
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

    @Override
    public void updateUserAccount(String userId, String phone, String smsCode) {
        // smsCode is sent again with the account update, so the caller must keep the code it had
        // verified.
        mRxManager.add(mModel.getUpdateUserAccount(userId, phone, smsCode).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean allCommonBean) {
                mView.loadUpdateAccountResult(allCommonBean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }
}
