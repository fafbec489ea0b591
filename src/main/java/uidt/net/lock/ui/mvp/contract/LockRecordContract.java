/*
 * Contract for the lock record screen. queryLockRecord asks for one page of records, given by
 * pageIndex and pageSize, for a lockId on behalf of a user and token. The Model's NetLockRecord
 * result is passed to loadOpenLockRecord.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.NetLockRecord;

/**
 * 锁操作记录界面接口
 */

public interface LockRecordContract {

   interface View extends BaseView {
      void loadOpenLockRecord(NetLockRecord record);
   }

   interface Model extends BaseModel {
      Observable<NetLockRecord> getNetOpenLockRecord(String userId, String userToken, int pageIndex,
          int pageSize, String lockId);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void queryLockRecord(String userId, String userToken, int pageIndex,
          int pageSize, String lockId);
   }
}
