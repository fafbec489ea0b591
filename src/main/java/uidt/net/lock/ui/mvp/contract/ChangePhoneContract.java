/*
 * Contract for changing the phone number that declares three requests: sending an SMS code,
 * verifying a code for a phone, and updating the account. Each request has a Presenter trigger, a
 * Model call that emits AllCommonBean, and a View callback for that bean.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

/**
 * 修改手机号接口
 */

public interface ChangePhoneContract {
   interface View extends BaseView {
      void loadSmsRegistResult(AllCommonBean registBean);

      void loadVertifyCodeInfos(AllCommonBean verityBean);

      void loadUpdateAccountResult(AllCommonBean updateBean);
   }

   interface Model extends BaseModel {
      Observable<AllCommonBean> getSmsRegistResult(String phone, int time);

      Observable<AllCommonBean> getVertifyCode(String phone, String code);

      /**
       * The Model call takes both the old and the new number along with the userId.
       */
      Observable<AllCommonBean> getUpdateUserAccount(String userId, String oldPh, String newPh);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void sendSmsRegistInfos(String phone, int type);

      public abstract void vertifyCodeInfos(String phone, String code);

      public abstract void updateUserAccount(String userId, String newPh, String code);
   }
}
