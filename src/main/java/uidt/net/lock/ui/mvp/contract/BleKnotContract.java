/*
 * Defines a single lookup in which the Presenter passes a keyId and keyToken and the Model emits
 * one String. The View, however, expects two values, house and doorNo.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;

public interface BleKnotContract {
  interface View extends BaseView {
    void loadKeyIdInfo(String house,String doorNo);
  }

  interface Model extends BaseModel {
    Observable<String> getKeyIdInfo(String keyId,String keyToken);
  }

  abstract class Presenter extends BasePresenter<View, Model> {
    public abstract void returnKeyIdInfoServer(String keyId, String keyToken);
  }
}
