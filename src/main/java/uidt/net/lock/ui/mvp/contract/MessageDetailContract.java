/*
 * Defines a single key check: Presenter.verifyKey takes the same six parameters in the same order
 * as Model.getVerifyKey, whose AllCommonBean matches View.loadVerifyKey; upType and userId are
 * ints, the other four Strings.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface MessageDetailContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> getVerifyKey(String type, String lockId, String keyId, String beginTime, int upType, int userId);
    }

    interface View extends BaseView {
        void loadVerifyKey(AllCommonBean allCommonBean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void verifyKey(String type, String lockId, String keyId, String beginTime, int upType, int userId);
    }
}
