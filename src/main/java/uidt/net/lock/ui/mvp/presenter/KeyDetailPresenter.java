/*
 * Edits one key identified by its pin: updating its note name, start time and type, deleting it,
 * or setting its enabled status. All three methods follow one pattern: subscribe to a model call
 * and store the subscription in mRxManager. The bean then goes to a result method specific to the
 * action, or the error goes to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.KeyDetailContract;

public class KeyDetailPresenter extends KeyDetailContract.Presenter {
    @Override
    public void keyManagerUpdateKey(String pin, String userId, String noteName, String validTimeBegin, int type) {
        // The five values are forwarded in order, and no end time is part of this update.
        mRxManager.add(mModel.getKeyManagerUpdateInfosResult(pin, userId, noteName, validTimeBegin, type)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {

                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadKeyManagerUpdateInfosResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }

    @Override
    public void keyManagerDeleteKey(String pin) {
        // The pin alone identifies the key to delete, and the outcome reaches the view through
        // loadKeyManagerDeleteInfosResult.
        mRxManager.add(mModel.getKeyManagerDeleteInfosResult(pin)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadKeyManagerDeleteInfosResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }

    @Override
    public void enableKey(String pin, int status) {
        // status is forwarded as an int without a range check, and the outcome goes to
        // enableKeyIdResult, the same view method KnotDetailPresenter uses for this request.
        mRxManager.add(mModel.getEnableKeyId(pin, status)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.enableKeyIdResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String s) {
                        mView.showErrorTip(s);
                    }
                }));
    }
}
