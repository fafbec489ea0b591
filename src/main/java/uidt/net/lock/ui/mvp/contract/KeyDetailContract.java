/*
 * Contract for the key detail screen with three key actions: delete, update and enable. Each
 * action goes from a Presenter method to a Model call with the same arguments that emits
 * AllCommonBean, and then back to a View callback.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 密码详情锁接口
 */

public interface KeyDetailContract {
   interface View extends BaseView {
      void loadKeyManagerDeleteInfosResult(AllCommonBean keyDeleteBean);

      void loadKeyManagerUpdateInfosResult(AllCommonBean keyUpdateBean);

      void enableKeyIdResult(AllCommonBean keyIdBean);
   }

   interface Model extends BaseModel {
      Observable<AllCommonBean> getKeyManagerDeleteInfosResult(String keyId);

      /**
       * Update sends keyName, remark, keyAccount and identifyType together. identifyType is also
       * the second argument of getEnableKeyId.
       */
      Observable<AllCommonBean> getKeyManagerUpdateInfosResult(String keyId, String keyName,
          String remark, String keyAccount, int identifyType);

      Observable<AllCommonBean> getEnableKeyId(String keyId, int identifyType);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void keyManagerDeleteKey(String keyId);

      public abstract void keyManagerUpdateKey(String keyId, String keyName,
          String remark, String keyAccount, int identifyType);

      public abstract void enableKey(String keyId, int identifyType);
   }
}
