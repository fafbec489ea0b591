/*
 * Reads home locks: Model.getLockInfos takes only a caller-supplied BriteDatabase and emits a List
 * of MyHomeLockInfo, the type View.loadLockInfos accepts, while the void Presenter.returnLockInfos
 * takes that same handle.
 */
package uidt.net.lock.ui.mvp.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.MyHomeLockInfo;

public interface MineLockContract {
    interface Model extends BaseModel {
        Observable<List<MyHomeLockInfo>> getLockInfos(BriteDatabase db);
    }

    interface View extends BaseView {
        void loadLockInfos(List<MyHomeLockInfo> infos);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void returnLockInfos(BriteDatabase db);
    }
}
