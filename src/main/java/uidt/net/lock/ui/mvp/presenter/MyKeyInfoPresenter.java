/*
 * Fetches key details for the key info screen. The type and map are passed to the model, and the
 * KeyInfos result or an error message is sent to the view. The subscription is kept in mRxManager.
 */
package uidt.net.lock.ui.mvp.presenter;

import java.util.Map;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.ui.mvp.contract.MyKeyInfoContract;

public class MyKeyInfoPresenter extends MyKeyInfoContract.Presenter {

    @Override
    public void queryMsgInfos(int type, Map<String, String> map) {
        mRxManager.add(mModel.getMsgInfos(type,map)
                .subscribe(new RxSubscriber<KeyInfos>(mContext) {
                    @Override
                    protected void _Next(KeyInfos msgInfoBeen) {
                        mView.loadMsgInfosResult(msgInfoBeen);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }
}
