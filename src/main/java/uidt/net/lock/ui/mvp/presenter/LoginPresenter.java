/*
 * Logs a user in with a phone number, password and status code. A small loading dialog is shown
 * from the start of the subscription until the request completes or fails. The LoginDataBean or
 * the error message is passed to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import android.app.Dialog;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.LoginDataBean;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.ui.mvp.contract.LoginContract;

public class LoginPresenter extends LoginContract.Presenter {
    /**
     * Created in onStart and read by onCompleted and _Error.
     */
    private Dialog loadingDialog;

    @Override
    public void loginApp(String phone, String pwd, int status) {
        mRxManager.add(mModel.getLoginInfos(phone, pwd, status).subscribe(new RxSubscriber<LoginDataBean>(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = LoadingDialogs.createSmallLoadingDialog(mContext);
                loadingDialog.show();
            }

            @Override
            protected void _Next(LoginDataBean s) {
                mView.loadLoginResult(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs after loadLoginResult has received the bean; on failure, _Error closes the
                // dialog instead.
                loadingDialog.dismiss();
            }

            @Override
            protected void _Error(String s) {
                loadingDialog.dismiss();
                mView.showErrorTip(s);
            }
        }));
    }
}
