/*
 * Looks up data for a set of lock ids found nearby and reports it to the view. The one method
 * passes the list to the model, registers the subscription with mRxManager, and delivers the
 * AddrNumByLockBean or the error message.
 */
package uidt.net.lock.ui.mvp.presenter;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AddrNumByLockBean;
import uidt.net.lock.ui.mvp.contract.SearchFdBleContract;

public class SearchFdBlePresenter extends SearchFdBleContract.Presenter {

    @Override
    public void queryAddNoOfLockList(List<String> lockId) {
        mRxManager.add(mModel.getAllInfosByLockId(lockId)
                .subscribe(new RxSubscriber<AddrNumByLockBean>(mContext) {
                    @Override
                    protected void _Next(AddrNumByLockBean addrNumByLockBean) {
                            mView.loadQueryInfosResult(addrNumByLockBean);
                        }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }
}
