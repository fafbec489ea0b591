/*
 * Contract for changing the password. changePwd on the Presenter and getChangePwd on the Model
 * take the same userId, oldPwd and newPwd, and the View receives the resulting AllCommonBean
 * through loadChangePwdResult.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 修改密码接口
 */

public interface ChangePwdContract {
   interface View extends BaseView {
      void loadChangePwdResult(AllCommonBean changeBean);
   }

   interface Model extends BaseModel {
      Observable<AllCommonBean> getChangePwd(String userId, String oldPwd, String newPwd);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void changePwd(String userId, String oldPwd, String newPwd);
   }
}
