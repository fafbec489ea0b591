/*
 * Ties a View, a Model and a Presenter together for four jobs: loading all lock rows for a phone
 * from the local database, sending an SMS request, and querying key counts and paged key details.
 * Each Model method returns an Observable, and the View has one load callback per result type.
 */
package uidt.net.lock.ui.fragment.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;

public interface MainLockContract {
    interface View extends BaseView {
        void loadAllInfos(List<DBLockTable> infos);

        void loadSmsResult(AllCommonBean infos);

        void loadKeysCounts(QueryKeyCounts infos);

        void loadKeyInfos(KeyInfos keyInfos);
    }

    interface Model extends BaseModel {
        Observable<List<DBLockTable>> getLockAllInfos(BriteDatabase db, String phone);

        Observable<AllCommonBean> getSmsResult(String phone, int count);

        Observable<QueryKeyCounts> getKeysCounts(String phone);

        Observable<KeyInfos> getKeyInfos(String phonen, int pageNO, String lockid);
    }

    abstract class Presenter extends BasePresenter<MainLockContract.View, MainLockContract.Model> {
        public abstract void selectDbInfos(BriteDatabase db, String phone);

        /**
         * The Presenter names this int timeout, while the Model's getSmsResult names its matching
         * int count.
         */
        public abstract void sendSmsInfos(String phone, int timeout);

        public abstract void queryKeyAllCounts(String phone);

        public abstract void queryKeyInfos(String phone, int pageNO, String lockid);
    }
}
