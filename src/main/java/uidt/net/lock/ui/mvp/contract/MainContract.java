/*
 * Lists the main screen's operations under three nested roles, which Java makes implicitly public
 * and static, so implementations refer to MainContract.Model, MainContract.View and
 * MainContract.Presenter. Presenter methods return void, so no outcome goes back to their caller
 * directly and the View callbacks carry the results. BriteDatabase parameters are handles the
 * caller passes in.
 */
package uidt.net.lock.ui.mvp.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;
import java.util.Map;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.AuthResult;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.bean.UpdateApp;

/**
 * Main screen contract. Each Model method's Observable element type matches the argument of one View
 * callback, e.g. getKeysCounts feeds loadKeysCounts.
 */
public interface MainContract {
    interface Model extends BaseModel {
        Observable<QueryKeyCounts> getKeysCounts(String userID);

        Observable<KeyInfos> getKeyInfos(String useId, int pageNum, String typeId);

        Observable<KeyInfos> getMsgInfos(int pageNum, Map<String, String> map);

        /**
         * Takes the key's DataBean, a DBLockTable passed as replaced, an int state and a numeric
         * userId, unlike the String ids used elsewhere; its String element matches
         * loadInsertLockInfosResult.
         */
        Observable<String> getInsertLock(BriteDatabase db, KeyInfos.DataBean data, DBLockTable replaced, int state, int userId);

        Observable<AuthResult> getAuthResult(String useId);

        Observable<AllCommonBean> getResetUser(String lockId, String userId);

        Observable<AllCommonBean> getSmsResult(String phone, int type);

        Observable<AllCommonBean> getVertifyCode(String code, String phone);

        Observable<List<DBLockTable>> getLockAllInfos(BriteDatabase db,String code);

        Observable<UpdateApp> getVersionUp(String code, int type);

        /**
         * loadUserRole takes a primitive int, so the Integer emitted here is unboxed on its way to
         * the View, and a null element would throw NullPointerException.
         */
        Observable<Integer> getUserRole(BriteDatabase db, String userId, String lockId);

        Observable<AllCommonBean> getUpLock(String lockid, String userId, int openMode, String opentime, int openResult);

        Observable<AllCommonBean> getEnableKeyId(String type, int userId);
    }

    interface View extends BaseView {
        void loadKeysCounts(QueryKeyCounts keysCounts);

        void loadKeyInfos(KeyInfos keyInfos);

        void loadMsgInfosResult(KeyInfos msgInfos);

        void loadInsertLockInfosResult(String type);

        void authResult(AuthResult authResult);

        void loadResetResult(AllCommonBean resetResult);

        void loadSmsResult(AllCommonBean smsResult);

        /**
         * The second String is an extra argument beyond the AllCommonBean that getVertifyCode
         * emits, so it has to be supplied separately.
         */
        void loadVertifyCodeInfos(AllCommonBean vertifyCodeResult, String s);

        void loadAllInfos(List<DBLockTable> dbLockInfos);

        void loadVersionUpResult(UpdateApp versionUpResult);

        void loadUserRole(int role);

        void upLockRecordResult(AllCommonBean allCommonBean);

        void enableKeyIdResult(AllCommonBean allCommonBean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void queryKeyAllCounts(String token);

        public abstract void queryKeyInfos(String token, int pageNum, String typeId);

        public abstract void queryMsgInfos(int pageNum, Map<String, String> map);

        public abstract void returnInsertLockInfos(BriteDatabase db, KeyInfos.DataBean data, DBLockTable replaced, int state, int userId);

        public abstract void selectAuthResult(String s);

        /**
         * Parameter order is userId then lockId, the reverse of Model.getResetUser(lockId,
         * userId), so forwarding has to reorder them to keep each id in its named slot.
         */
        public abstract void resetLockUser(String userId, String lockId);

        public abstract void sendSmsInfos(String phone, int type);

        public abstract void vertifyCodeInfos(String code, String phone);

        public abstract void selectDbInfos(BriteDatabase db, String userId);

        public abstract void versionUp(String code, int type);

        public abstract void selectUserRole(BriteDatabase db, String userId, String lockId);

        /**
         * Same parameter types and order as Model.getUpLock, though named role and netState where
         * the Model says openMode and openResult.
         */
        public abstract void upOpenLockRecord(String lockId, String userId, int role, String openTime, int netState);

        public abstract void enableKey(String type, int userId);
    }
}
