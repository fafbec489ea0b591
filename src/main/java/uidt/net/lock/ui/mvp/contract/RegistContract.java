/*
 * Covers two registration requests, each a Model Observable of AllCommonBean feeding its own View
 * callback: sending an SMS for a phone and int type, and checking a code for a phone.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface RegistContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> getSmsRegistResult(String phone, int type);

        Observable<AllCommonBean> getVertifyCode(String phone, String vertifyCode);
    }

    interface View extends BaseView {
        void loadSmsRegistResult(AllCommonBean smsResult);

        void loadVertifyCodeInfos(AllCommonBean vertifyCodeInfos);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendSmsRegistInfos(String phone, int type);

        /**
         * Takes phone first and code second, the reverse of MainContract's vertifyCodeInfos(code,
         * phone).
         */
        public abstract void vertifyCodeInfos(String phone, String vertifyCode);
    }
}
