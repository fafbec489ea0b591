/*
 * Requests QR code data for a token and a lock id: Model.getQrcodeData emits AllCommonBean, the
 * type View.loadQrcodeResult takes, and updateQrcode mirrors the Model's two String parameters in
 * the same order.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;

public interface ShengChengContract {
    interface Model extends BaseModel {
        Observable<AllCommonBean> getQrcodeData(String token, String lockId);
    }

    interface View extends BaseView {
        void loadQrcodeResult(AllCommonBean qrcodeResult);


    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void updateQrcode(String token, String lockId);
    }
}
