/*
 * Declares a login call with the same signatures as LoginContract: a phone, password and int type
 * go in, and the LoginDataBean that Model.getLoginInfos emits matches View.loadLoginResult.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.LoginDataBean;

public interface SplashContract {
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
