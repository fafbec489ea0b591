/*
 * Submits a password change for a phone number through the model and passes the server's reply, or
 * the error message, to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.ChangePwdContract;

public class ChangePwdPresenter extends ChangePwdContract.Presenter {
    @Override
    public void changePwd(String phone, String oldPwd, String newPwd) {
        // The old and new passwords go to the model as given, with no comparison or format check
        // here.
        mRxManager.add(mModel.getChangePwd(phone, oldPwd, newPwd).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean allCommonBean) {
                mView.loadChangePwdResult(allCommonBean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }
}
