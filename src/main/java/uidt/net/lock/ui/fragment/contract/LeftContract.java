/*
 * Declares the three roles for listing a key holder's locks, looking up a house and reading a
 * user's role. The Model returns each result as an Observable, the Presenter (typed on this View
 * and Model) starts each request, and the View receives the loaded data through its load
 * callbacks.
 */
package uidt.net.lock.ui.fragment.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;

public interface LeftContract {
    interface View extends BaseView {
        void loadLockInfos(List<DBLockTable> infos);

        void loadHouseInfos(NetHouseInfos infos);

        void loadUserRoleView(int roleID);
    }

    interface Model extends BaseModel {
        Observable<List<DBLockTable>> getLockInfos(BriteDatabase db,String keyHolder);

        Observable<NetHouseInfos> getHouseInfos(String authaccount, String lockid);

        Observable<Integer> getUserRoleModel(BriteDatabase db,String phone);
    }

    abstract class Presenter extends BasePresenter<LeftContract.View, LeftContract.Model> {
        public abstract void returnLockInfos(BriteDatabase db,String phone);

        public abstract void queryHouseInfos(String authaccount, String lockid);

        public abstract void getUserRolePresenter(BriteDatabase db,String phone);

    }
}
