/*
 * Sends a whole List of Strings in one request: queryAddNoOfLockList and Model.getAllInfosByLockId
 * take the same list type, and the single AddrNumByLockBean emitted matches
 * View.loadQueryInfosResult.
 */
package uidt.net.lock.ui.mvp.contract;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AddrNumByLockBean;

public interface SearchFdBleContract {
    interface Model extends BaseModel {
        Observable<AddrNumByLockBean> getAllInfosByLockId(List<String> list);
    }

    interface View extends BaseView {
        void loadQueryInfosResult(AddrNumByLockBean addrNumByLockBean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void queryAddNoOfLockList(List<String> list);
    }
}
