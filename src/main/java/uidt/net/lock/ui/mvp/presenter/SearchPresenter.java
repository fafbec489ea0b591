/*
 * Runs searches for houses and locks of a user and shows the results. Each method sends its
 * arguments to the model, registers the subscription with mRxManager, and passes the typed result
 * to its own view callback or the error text to showErrorTip. The two searches are independent.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.ui.mvp.contract.SearchContract;

public class SearchPresenter extends SearchContract.Presenter {

    @Override
    public void queryHouseInfos(String userId, String houseName) {
        mRxManager.add(mModel.getHouseInfos(userId,houseName)
                .subscribe(new RxSubscriber<NetHouseInfos>(mContext) {
                    @Override
                    protected void _Next(NetHouseInfos netHouseInfo) {
                        mView.loadHouseInfos(netHouseInfo);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void queryLockInfos(String userId) {
        mRxManager.add(mModel.getLockInfos(userId)
                .subscribe(new RxSubscriber<NetLockInfos>(mContext) {
                    @Override
                    protected void _Next(NetLockInfos netLockInfos) {
                        mView.loadLockInfos(netLockInfos);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }
}
