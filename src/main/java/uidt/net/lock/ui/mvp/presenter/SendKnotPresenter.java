/*
 * Drives the key-sending screen with three requests: sending a key with time limits, setting a
 * key's frozen state, and uploading a picture for a key. sendKnotInfos is the only method with a
 * local check: it runs isEmptyVerify on endTime first. An empty value shows a toast and ends the
 * call before any request is made. Each request that goes ahead registers its subscription with
 * mRxManager and routes the result to one view callback or the failure text to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import android.text.TextUtils;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleKnotApplyBean;
import uidt.net.lock.ui.mvp.contract.SendKnotContract;

public class SendKnotPresenter extends SendKnotContract.Presenter {

    @Override
    public void sendKnotInfos(String userId, String lockId, String name, String phone, String endTime, int role, int type, int prepareId, int batteryNo,
                              String startHour, String endHour, String period, String times) {
        // For example, endTime null or "" makes isEmptyVerify show its toast and return true. No
        // subscription is then created and loadSendKnotResult is never called.
        if (isEmptyVerify(endTime)) return;
        String endWholeTime=endTime+" 23:59:59";
        mRxManager.add(mModel.getSendKnotInfos(userId,lockId,name,phone,endTime,role,type,prepareId,batteryNo,
                                                                startHour,endHour,period,times)
                .subscribe(new RxSubscriber<BleKnotApplyBean>(mContext) {
                    @Override
                    protected void _Next(BleKnotApplyBean bleKnotApplyBean) {
                        mView.loadSendKnotResult(bleKnotApplyBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void enableKey(String keyId, int isFrozen) {
        mRxManager.add(mModel.getEnableKeyId(keyId,isFrozen)
        .subscribe(new RxSubscriber<AllCommonBean>(mContext) {

            @Override
            protected void _Next(AllCommonBean allCommonBean) {
                mView.enableKeyIdResult(allCommonBean);
            }

            @Override
            protected void _Error(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void applyKeyUpPic(String userId, String keyId, String lockId, String picPath) {
        mRxManager.add(mModel.getApplyKeyUpPic(userId,keyId,lockId,picPath)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.applyKeyUpPicResult(allCommonBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    /**
     * iS Empty Verify
     */
    private boolean isEmptyVerify(String endDate) {
        // TextUtils.isEmpty is true only for null or zero length. A value of "   " therefore
        // passes this check and is sent on.
        if (TextUtils.isEmpty(endDate)){mView.showToastTip("使用日期不能为空");return true;}
        return false;
    }
}
