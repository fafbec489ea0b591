/*
 * Gathers the requests needed to claim a lock and tie it to a house: listing a user's houses,
 * binding a lock to a house, fetching lock data, and registering lock and house details. Each
 * method subscribes to one model call and stores the subscription in mRxManager. Success goes to a
 * dedicated view method and any error goes to showErrorTip. No state is shared between calls, so
 * the class imposes no order on them.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.ui.mvp.contract.LingQuLockContract;

public class LingQuLockPresenter extends LingQuLockContract.Presenter {
    @Override
    public void queryHouseInfos(String userId, String status) {
        // status is a String here and is passed to getHouseInfos as is, and the house list reaches
        // loadHouseInfos as received.
        mRxManager.add(mModel.getHouseInfos(userId, status).subscribe(new RxSubscriber<NetHouseInfos>(mContext) {

            @Override
            protected void _Next(NetHouseInfos s) {
                mView.loadHouseInfos(s);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void bindLockResult(String lockId, String userId, String houseId, String lockName,
                               String remark) {
        // lockName and remark are forwarded without trimming or validation, along with the lock,
        // user and house ids.
        mRxManager.add(mModel.houseBindLock(lockId, userId, houseId, lockName, remark).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean allCommonBean) {
                mView.loadHouseBindLockResult(allCommonBean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void fdGetLock(String userId, String mac, String address, String deviceId) {
        // mac fills the model's second slot and deviceId the last one, and the returned
        // FdLoginBean goes to loadLingQuLockResult.
        mRxManager.add(mModel.getFdLoginInfos(userId, mac, address, deviceId).subscribe(new RxSubscriber<FdLoginBean>(mContext) {
            @Override
            protected void _Next(FdLoginBean s) {
                mView.loadLingQuLockResult(s);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void addLockAndHouseInfo(String bluetoothLockid, String address, String houseName, String userId) {
        // The user id is passed last here, and the result arrives as an AllCommonBean, unlike the
        // raw ResponseBody that FdRegistInfoPresenter's method of the same name forwards.
        mRxManager.add(mModel.requestLockAndHouseInfoPresenter(bluetoothLockid, address, houseName, userId)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.loadResultInfoView(bean);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

}
