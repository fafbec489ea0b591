/*
 * Contract for the QR-scan screen, which only receives a key. The Presenter's receiveKey takes the
 * same eight arguments as the Model's getReceiveKey, and the resulting AllCommonBean goes to the
 * View's loadReceiveKey.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 二维码扫码接口
 */

public interface CaptureContract {
   interface View extends BaseView {
      void loadReceiveKey(AllCommonBean receiveBean);
   }

   interface Model extends BaseModel {
      /**
       * Has the same signature as getReceiveKey in AddLockContract.
       */
      Observable<AllCommonBean> getReceiveKey(String userId, String userToken, String lockId,
          String houseId, String keyId, int keyAuthority, int outTime, String keyName);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void receiveKey(String userId, String userToken, String lockId,
          String houseId, String keyId, int keyAuthority, int outTime, String keyName);
   }
}
