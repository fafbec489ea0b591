/*
 * Looks up one lock id two ways: Model.getHouseInfos also needs a token and emits NetHouseInfos
 * for View.loadHouseInfos, while getLockInfos needs only the id and emits NetLockInfos for
 * loadLockInfos. The void Presenter methods mirror these signatures, so results arrive through the
 * callbacks.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.bean.NetLockInfos;

public interface SearchContract {
    interface Model extends BaseModel {
        Observable<NetHouseInfos> getHouseInfos(String lockId, String token);

        Observable<NetLockInfos> getLockInfos(String lockId);
    }

    interface View extends BaseView {
        void loadHouseInfos(NetHouseInfos houseInfos);

        void loadLockInfos(NetLockInfos lockInfos);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void queryHouseInfos(String lockId, String token);

        public abstract void queryLockInfos(String lockId);
    }
}
