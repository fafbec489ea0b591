/*
 * Collects four lock setting requests, each a Model call emitting AllCommonBean that matches one
 * View callback and one void Presenter method: resetting the lock's user, enabling a key, deleting
 * a key of a given int type, and renaming the lock.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface SettingContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> getResetUser(String lockId, String userId);

        /**
         * Same types as MainContract.Model.getEnableKeyId, which names them type and userId; the
         * Presenter's enableKey names the int lockId.
         */
        Observable<AllCommonBean> getEnableKeyId(String empty, int email);

        Observable<AllCommonBean> getKeyManagerDeleteInfosResult(String lockId, String keyId, int keyType);

        Observable<AllCommonBean> getChangeName(String name, String lockId);
    }

    interface View extends BaseView {
        void loadResetResult(AllCommonBean resetResult);

        void enableKeyIdResult(AllCommonBean enableKeyId);

        void loadKeyManagerDeleteInfosResult(AllCommonBean keyManagerDeleteInfosResult);

        void loadChangeName(AllCommonBean changeName);


    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Takes lockId first, matching getResetUser here but the reverse of
         * MainContract.Presenter.resetLockUser.
         */
        public abstract void resetLockUser(String lockId, String userId);

        public abstract void enableKey(String empty, int lockId);

        public abstract void keyManagerDeleteKey(String lockId, String keyId, int keyType);

        public abstract void changeLockName(String name, String lockId);


    }
}
