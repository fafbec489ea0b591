/*
 * Contract for the settings screen in which both Model calls emit only a Boolean. The View gets
 * each result as a plain boolean through serverInfoResult or downResult.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;

/**
 * 系统设置界面接口
 */

public interface LockConfigureContract {
   interface View extends BaseView {
      void serverInfoResult(boolean result);

      void downResult(boolean result);
   }

   interface Model extends BaseModel {
      Observable<Boolean> getServerResult(int type);

      Observable<Boolean> getLockUpFile();
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void returnBleLockUpService(int lockId);

      public abstract void returnLockFiles();
   }
}
