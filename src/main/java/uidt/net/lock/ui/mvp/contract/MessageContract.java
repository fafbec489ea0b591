/*
 * Declares the message screen's roles: a paged fetch of KeyInfos driven by a page number and a
 * String-to-String map, and a List of MsgInfoBean read through a caller-supplied BriteDatabase,
 * each paired with one View callback.
 */
package uidt.net.lock.ui.mvp.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;
import java.util.Map;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.MsgInfoBean;

public interface MessageContract {
    interface Model extends BaseModel {
        Observable<KeyInfos> getMsgInfos(int pageNUm, Map<String, String> map);

        Observable<List<MsgInfoBean>> getAllMsgInfos(BriteDatabase db, String select);
    }

    interface View extends BaseView {
        void loadMsgInfosResult(KeyInfos msgInfos);

        void loadAllInfos(List<MsgInfoBean> msgInfoBeen);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void queryMsgInfos(int pageNUm, Map<String, String> map);

        /**
         * Its String is named useId here but select in Model.getAllMsgInfos.
         */
        public abstract void queryAllInfos(BriteDatabase db, String useId);
    }
}
