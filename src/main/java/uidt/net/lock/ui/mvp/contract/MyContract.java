/*
 * Carries one upload: phoneLog, erroFile and lockId go as three Strings to both the Presenter and
 * the Model, whose emitted AllCommonBean matches View.loadUpLogInfosResult; the Presenter returns
 * nothing itself.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface MyContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> getUpLogInfos(String phoneLog, String erroFile, String lockId);
    }

    interface View extends BaseView {
        void loadUpLogInfosResult(AllCommonBean upLogInfosResult);
    }


    abstract class Presenter extends BasePresenter<View, Model> {


        public abstract void sendUpLogInfo(String phoneLog, String erroFile, String lockId);
    }
}
