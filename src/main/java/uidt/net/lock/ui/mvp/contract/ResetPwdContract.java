/*
 * Pairs two account requests with their View callbacks: registUser passes a token, password and
 * phone number, and changeUserPwd passes old and new passwords plus a token; both Model calls emit
 * AllCommonBean.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface ResetPwdContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> getRegistUser(String token, String pwd, String phoneNumber);

        /**
         * Here the token comes last, while getRegistUser takes it first.
         */
        Observable<AllCommonBean> getChangeUserPwd(String oldPwd, String newPwd, String token);

    }

    interface View extends BaseView {
        void loadRegistResult(AllCommonBean registResult);
        void loadChangeUserPwd(AllCommonBean changePwdResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void registUser(String token, String pwd, String phoneNumber);

        public abstract void changeUserPwd(String oldPwd, String newPwd, String token);
    }
}
