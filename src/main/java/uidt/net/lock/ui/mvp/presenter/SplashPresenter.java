/*
 * Runs the login request: loginApp passes the phone, password and login type to the model, and the
 * LoginDataBean it emits goes to loadLoginResult, while an error message goes to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.LoginDataBean;
import uidt.net.lock.ui.mvp.contract.SplashContract;

/**
 * 登录页逻辑块
 */

public class SplashPresenter extends SplashContract.Presenter {

    /**
     * 登录
     * @param phone 输入的手机号
     * @param pwd 输入的密码
     * @param loginType 登录的类型
     */
    @Override
    public void loginApp(String phone, String pwd, int loginType) {
        // loginType is forwarded unchanged, and the phone and password are not checked here before
        // sending.
        mRxManager.add(mModel.getLoginInfos(phone,pwd,loginType).subscribe(new RxSubscriber<LoginDataBean>(mContext) {
            @Override
            protected void _Next(LoginDataBean bean) {
                mView.loadLoginResult(bean);
            }

            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }
}
