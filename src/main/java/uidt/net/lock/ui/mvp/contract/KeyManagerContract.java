/*
 * Contract for the key management screen with two requests. One pages messages by startNum with a
 * map of parameters and yields KeyInfos. The other lists the keys of a lock by lockId and keyType
 * and yields KnotKeysInfos. Each result goes to its own View callback.
 */
package uidt.net.lock.ui.mvp.contract;

import java.util.Map;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.KnotKeysInfos;

/**
 * 密码管理界面接口
 */

public interface KeyManagerContract {
   interface View extends BaseView {
      void loadMsgInfosResult(KeyInfos msgBeans);

      void loadKeyManagerInfos(KnotKeysInfos keyBeans);
   }

   interface Model extends BaseModel {
      Observable<KeyInfos> getMsgInfos(int startNum, Map<String,String> param);

      Observable<KnotKeysInfos> getKeyInfosAll(String lockId, int keyType);
   }

   abstract class Presenter extends BasePresenter<View, Model> {
      public abstract void queryInfosByAuth(int startNum, Map<String,String> param);

      public abstract void queryKeyManagerInfos(String lockId, int keyType);
   }
}
