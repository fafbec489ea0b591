/*
 * Loads the user's home lock list from the local database and shows it. The single method
 * subscribes to the model's query, registers the subscription with mRxManager, and hands the list
 * or an error message to the view.
 */
package uidt.net.lock.ui.mvp.presenter;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.MyHomeLockInfo;
import uidt.net.lock.ui.mvp.contract.MineLockContract;

public class MineLockPresenter extends MineLockContract.Presenter {

    @Override
    public void returnLockInfos(BriteDatabase briteDatabase) {
        mRxManager.add(mModel.getLockInfos(briteDatabase)
                .subscribe(new RxSubscriber<List<MyHomeLockInfo>>(mContext) {
                    @Override
                    protected void _Next(List<MyHomeLockInfo> lockTables) {
                        mView.loadLockInfos(lockTables);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }
}
