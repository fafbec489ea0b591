/*
 * Contract for the forgotten-password flow. The Presenter can request an SMS by phone and type,
 * and it can verify a check code for a user id. The Model emits an AllCommonBean for each request,
 * which the View receives through loadSmsResult or loadVertifyCodeInfos.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 忘记密码接口
 */

public interface ForgetContract {
   interface View extends BaseView {
      void loadSmsResult(AllCommonBean smsBean);

      void loadVertifyCodeInfos(AllCommonBean verityBean);
   }

   interface Model extends BaseModel {
      Observable<AllCommonBean> getSmsResult(String phone, int type);

      Observable<AllCommonBean> getVertifyCode(String userId, String checkCode);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void sendSmsInfos(String phone, int type);

      public abstract void vertifyCodeInfos(String userId, String checkCode);
   }
}
