/*
 * Uses the same seven-parameter give-key call as SendKeyContract: keyId, userId, destUserId,
 * lockId and keyPower are Strings, keyType and keyClass ints, and the AllCommonBean from
 * Model.giveKeyResult matches View.loadGiveKeyResult.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface TemporaryKeyContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> giveKeyResult(String keyId, String userId, String destUserId, String lockId, int keyType, int keyClass, String keyPower);
    }

    interface View extends BaseView {
        void loadGiveKeyResult(AllCommonBean giveKeyResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void giveKey(String keyId, String userId, String destUserId, String lockId, int keyType, int keyClass, String keyPower);
    }
}
