/*
 * Requests QR-code data for a lock and phone number from the inherited model and hands the
 * resulting AllCommonBean to loadQrcodeResult, or the error message to showErrorTip, with the
 * subscription added to mRxManager.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.ShengChengContract;

/**
 * 生成二维码Presenter
 */

public class ShengChengPresenter extends ShengChengContract.Presenter {
    @Override
    public void updateQrcode(String lockId,String phone) {
        mRxManager.add(mModel.getQrcodeData(lockId,phone).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.loadQrcodeResult(bean);
            }

            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }
}
