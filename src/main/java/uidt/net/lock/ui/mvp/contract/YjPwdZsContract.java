/*
 * Fetches a List of YjPwdDbBean for a userId and lockNo, both Strings; unlike the database reads
 * in MainContract it takes no BriteDatabase, the emitted list matches View.loadYjInfos, and
 * selectPwdInfos returns void.
 */
package uidt.net.lock.ui.mvp.contract;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.YjPwdDbBean;

public interface YjPwdZsContract {
    interface Model extends BaseModel {
        Observable<List<YjPwdDbBean>> getYjPwdInfos(String userId, String lockNo);

    }

    interface View extends BaseView {
        void loadYjInfos(List<YjPwdDbBean> yjInfos);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void selectPwdInfos(String userId, String lockNo);

    }
}
