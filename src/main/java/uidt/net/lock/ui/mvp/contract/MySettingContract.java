/*
 * Groups three separate settings requests, each a Model Observable paired with one View callback
 * and one void Presenter method: a version check emitting UpdateApp, an SMS send emitting
 * AllCommonBean, and a paged key query emitting KeyInfos.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.UpdateApp;

public interface MySettingContract {
    interface Model extends BaseModel {
        Observable<UpdateApp> getVersionUp(String versionCode, int type);

        Observable<AllCommonBean> getSmsResult(String phone, int type);

        /**
         * Same parameter types as MainContract.Model.getKeyInfos, where the last String is named
         * typeId rather than data.
         */
        Observable<KeyInfos> getKeyInfos(String userId, int pageNum, String data);
    }
    interface View extends BaseView {
        void loadVersionUpResult(UpdateApp updateApp);
        void loadSmsResult(AllCommonBean smsResult);
        void loadKeyInfos(KeyInfos keyInfos);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void versionUp(String versionCode, int type);
        public abstract void sendSmsInfos(String phone, int type);
        public abstract void queryKeyInfos(String userId , int pageNum, String data);
    }
}
