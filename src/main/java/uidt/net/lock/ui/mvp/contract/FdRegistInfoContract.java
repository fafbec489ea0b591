package uidt.net.lock.ui.mvp.contract;

import okhttp3.ResponseBody;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;

/**
 * 锁和合作方绑定房号接口
 */

public interface FdRegistInfoContract {
   /**
    * Both callbacks receive a ResponseBody instead of one of the bean classes.
    */
   interface View extends BaseView {
      void loadLockInfoView(ResponseBody body);

      void loadResultInfoView(ResponseBody body);
   }

   interface Model extends BaseModel {
      /**
       * Both model calls emit ResponseBody. They differ only in the last argument: house here, lockId in the
       * next call.
       */
      Observable<ResponseBody> requestLockAndHouseInfoPresenter(String userId, String keyId,
          String houseId, String house);

      Observable<ResponseBody> requestLockByHouseIdPresenter(String userId, String keyId,
          String houseId, String lockId);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void getLockInfo(String userId, String keyId, String houseId, String house);

      public abstract void addLockAndHouseInfo(String userId, String keyId,
          String houseId, String house);
   }
}
