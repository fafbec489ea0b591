/*
 * Contract for claiming a lock, with four requests: binding a lock to a house, claiming the lock,
 * fetching house details, and binding a house number and door to a key. Each Model call emits a
 * bean that the View receives through its own callback. The two binding results share the
 * AllCommonBean type but arrive through separate callbacks.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.NetHouseInfos;

/**
 * 锁领取接口
 */

public interface LingQuLockContract {
   interface View extends BaseView {
      void loadResultInfoView(AllCommonBean mobileBind);

      void loadLingQuLockResult(FdLoginBean loginBean);

      void loadHouseInfos(NetHouseInfos houseInfos);

      void loadHouseBindLockResult(AllCommonBean houseBind);
   }

   interface Model extends BaseModel {
      Observable<AllCommonBean> requestLockAndHouseInfoPresenter(String keyId, String keyToken,
          String mobile, String houseId);

      Observable<FdLoginBean> getFdLoginInfos(String userId, String mobile, String account,
          String houseId);

      Observable<NetHouseInfos> getHouseInfos(String userId, String houseId);

      /**
       * houseBindLock carries the address as separate houseNo, doorNo and dong strings, plus a
       * model string.
       */
      Observable<AllCommonBean> houseBindLock(String keyId, String houseNo, String doorNo,
          String dong, String model);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void addLockAndHouseInfo(String userId, String keyId, String houseId,
          String house);

      public abstract void fdGetLock(String userId, String mac, String phone, String account);

      public abstract void queryHouseInfos(String userId, String houseId);

      public abstract void bindLockResult(String keyId, String houseNo, String doorNo, String dong,
          String model);
   }
}
