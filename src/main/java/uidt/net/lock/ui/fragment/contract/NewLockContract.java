/*
 * Defines the View, Model and Presenter roles for reading two sets of lock rows and the stored
 * lock records from the local database, looking up house details, uploading an open-lock record
 * and setting a key's enable flag. Each of the six Model methods returns an Observable and has a
 * Presenter method taking the same arguments. The View gets each result through its own callback.
 */
package uidt.net.lock.ui.fragment.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockRecord;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;

public interface NewLockContract {
    interface View extends BaseView {
        void loadAllInfos(List<DBLockTable> infos);

        void loadAllHuaInfos(List<DBLockTable> infos);

        void loadLockRecords(List<DBLockRecord> infos);

        void loadHouseInfos(NetHouseInfos infos);

        void upLockRecordResult(AllCommonBean infos);

        void enableKeyIdResult(AllCommonBean infos);
    }

    interface Model extends BaseModel {
        Observable<List<DBLockTable>> getLockAllInfos(BriteDatabase db, String phone);

        Observable<List<DBLockTable>> getHuaLockAllInfos(BriteDatabase db, String phone);

        Observable<List<DBLockRecord>> getLockRecords(BriteDatabase db, String phone);

        Observable<NetHouseInfos> getHouseInfos(String authaccount, String lockid);

        /**
         * The upload and the enable call both answer with the shared AllCommonBean, which the View
         * receives through upLockRecordResult and enableKeyIdResult.
         */
        Observable<AllCommonBean> getUpLock(String phone, String lockName, int rzlx, String position, int rzjg);

        Observable<AllCommonBean> getEnableKeyId(String keyId, int passFlag);
    }

    abstract class Presenter extends BasePresenter<NewLockContract.View, NewLockContract.Model> {
        public abstract void selectDbInfos(BriteDatabase db, String phone);

        public abstract void selectDbHuaInfos(BriteDatabase db, String phone);

        public abstract void selectDBLockRecords(BriteDatabase db, String phone);

        public abstract void queryHouseInfos(String authaccount, String lockid);

        public abstract void upOpenLockRecord(String phone, String lockName, int rzlx, String position, int rzjg);

        public abstract void enableKey(String keyId, int passFlag);
    }
}
