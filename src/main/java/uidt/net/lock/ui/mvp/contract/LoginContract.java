/*
 * Binds the login screen's MVP roles: the Model emits a LoginDataBean for a phone, password and
 * int type, the View receives it in loadLoginResult, and the void Presenter.loginApp returns
 * nothing to its caller.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.LoginDataBean;

public interface LoginContract {
    interface Model extends BaseModel {
        Observable<LoginDataBean> getLoginInfos(String phone, String pwd, int type);
    }

    interface View extends BaseView {
        void loadLoginResult(LoginDataBean loginInfos);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loginApp(String phone, String pwd, int type);
    }
}
