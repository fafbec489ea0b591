/*
 * Contract with a single action, enabling a key. The Presenter's enableKey and the Model's
 * getEnableKeyId both take keyId and identifyType, and the emitted AllCommonBean goes to
 * enableKeyIdResult on the View.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 银行钥匙详情接口
 */

public interface KnotDetailContract {
   interface View extends BaseView {
      void enableKeyIdResult(AllCommonBean keyIdBean);

   }

   interface Model extends BaseModel {
      Observable<AllCommonBean> getEnableKeyId(String keyId, int identifyType);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void enableKey(String keyId, int identifyType);
   }
}
