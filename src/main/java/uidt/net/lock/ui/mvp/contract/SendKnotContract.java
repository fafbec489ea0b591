/*
 * MVP contract for applying for a Bluetooth knot key, confirming a key is enabled and uploading
 * Base64 ID photos. Each operation has a Model method returning an rx Observable, an abstract
 * Presenter method with the same parameters, and a View callback taking the result bean.
 */
package uidt.net.lock.ui.mvp.contract;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleKnotApplyBean;

public interface SendKnotContract {
    /**
     * getSendKnotInfos, getEnableKeyId and getApplyKeyUpPic pair with sendKnotInfos, enableKey and
     * applyKeyUpPic on the Presenter.
     */
    interface Model extends BaseModel {
        /**
         * 申请蓝扣钥匙
         */
        Observable<BleKnotApplyBean> getSendKnotInfos(String lockid, String useraccount, String authaccount, String startdate,
                                                      String expireddate, int holdkeynum, int openmode, int keytype, int certtype,
                                                      String certid, String certfrontpic, String certbackpic, String keyholder);

        /**
         * 钥匙启用回执
         */
        Observable<AllCommonBean> getEnableKeyId(String keyId, int flag);

        /**
         * 上传证件照片（Base64）
         */
        Observable<AllCommonBean> getApplyKeyUpPic(String keyId, String userAccount, String certfrontpic, String certbackpic);
    }

    /**
     * loadSendKnotResult, enableKeyIdResult and applyKeyUpPicResult receive the beans emitted by
     * the matching Model calls.
     */
    interface View extends BaseView {
        void loadSendKnotResult(BleKnotApplyBean applyResult);

        void enableKeyIdResult(AllCommonBean commonBean);

        void applyKeyUpPicResult(AllCommonBean commonBean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendKnotInfos(String lockid, String useraccount, String authaccount, String startdate,
                                           String expireddate, int holdkeynum, int openmode, int keytype, int certtype,
                                           String certid, String certfrontpic, String certbackpic, String keyholder);

        /**
         * The second argument is named isFrozen here but flag on Model.getEnableKeyId; they line
         * up by position.
         */
        public abstract void enableKey(String keyId, int isFrozen);

        public abstract void applyKeyUpPic(String keyId, String userAccount, String certfrontpic, String certbackpic);
    }
}
