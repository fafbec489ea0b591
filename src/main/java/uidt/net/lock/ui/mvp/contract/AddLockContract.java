/*
 * Declares the add-lock screen's MVP pieces: the Presenter takes the user's request, the Model
 * returns an Observable of AllCommonBean for it, and the View receives that bean. Two flows are
 * defined, applying for a key and receiving one, and each flow has a matching method in all three
 * parts.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 添加锁界面接口
 */

public interface AddLockContract {
   interface View extends BaseView {
      void loadApplyKey(AllCommonBean applyBean);

      void loadReceiveKey(AllCommonBean receiveBean);
   }

   interface Model extends BaseModel {
      /**
       * Applying differs from receiving in that it takes an addMsg and a duration and no keyId.
       */
      Observable<AllCommonBean> getLoadApplyKey(String userId, String userToken, String lockId,
          String houseId, String addMsg, int duration, int keyAuthority, int outTime,
          String keyName);

      Observable<AllCommonBean> getReceiveKey(String userId, String userToken, String lockId,
          String houseId, String keyId, int keyAuthority, int outTime, String keyName);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void applyKey(String userId, String userToken, String lockId, String houseId,
          String addMsg, int duration, int keyAuthority, int outTime, String keyName);

      public abstract void receiveKey(String userId, String userToken, String lockId,
          String houseId, String keyId, int keyAuthority, int outTime, String keyName);
   }
}
