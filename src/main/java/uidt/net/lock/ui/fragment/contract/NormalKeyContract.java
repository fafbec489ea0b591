/*
 * Declares the View, Model and Presenter roles for three jobs: fetching key information by an int
 * type and a map of request parameters, deleting a key by id, and setting a key's enable flag. The
 * Model returns Observables, the Presenter starts each call and the View receives each result.
 */
package uidt.net.lock.ui.fragment.contract;

import java.util.Map;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;

public interface NormalKeyContract {
    interface View extends BaseView {
        void loadMsgInfosResult(KeyInfos infos);

        void loadKeyManagerDeleteInfosResult(AllCommonBean infos);

        void enableKeyIdResult(AllCommonBean infos);
    }

    interface Model extends BaseModel {
        Observable<KeyInfos> getMsgInfos(int type, Map<String, String> params);

        Observable<AllCommonBean> getKeyManagerDeleteInfosResult(String id);

        Observable<AllCommonBean> getEnableKeyId(String keyId, int passFlag);
    }

    abstract class Presenter extends BasePresenter<NormalKeyContract.View, NormalKeyContract.Model> {
        public abstract void queryInfosByAuth(int type, Map<String, String> params);

        public abstract void keyManagerDeleteKey(String id);

        public abstract void enableKey(String keyId, int passFlag);
    }
}
