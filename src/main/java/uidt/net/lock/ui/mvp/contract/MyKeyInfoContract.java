/*
 * Pages key information: a page number and a String-to-String map go to Model.getMsgInfos, which
 * emits KeyInfos, the type View.loadMsgInfosResult takes; the Presenter's parameter is spelled
 * pageNUm but is the same int.
 */
package uidt.net.lock.ui.mvp.contract;

import java.util.Map;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.KeyInfos;

public interface MyKeyInfoContract {
    interface Model extends BaseModel {
        Observable<KeyInfos> getMsgInfos(int pageNum, Map<String, String> map);
    }
    interface View extends BaseView {
        void loadMsgInfosResult(KeyInfos msgInfos);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void queryMsgInfos(int pageNUm, Map<String, String> map);
    }
}
