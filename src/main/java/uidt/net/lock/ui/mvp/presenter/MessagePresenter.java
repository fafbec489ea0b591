/*
 * Loads message data for the message screen from two sources: a remote query keyed by type and a
 * map, and a local read through a BriteDatabase. Each method subscribes to one model Observable,
 * registers it with mRxManager, and routes the value to its mView callback or the error to
 * showErrorTip. The two methods are independent and may be called in either order.
 */
package uidt.net.lock.ui.mvp.presenter;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;
import java.util.Map;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.MsgInfoBean;
import uidt.net.lock.ui.mvp.contract.MessageContract;

public class MessagePresenter extends MessageContract.Presenter {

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

    @Override
    public void queryAllInfos(BriteDatabase briteDatabase, String userId) {
        mRxManager.add(mModel.getAllMsgInfos(briteDatabase,userId)
                .subscribe(new RxSubscriber<List<MsgInfoBean>>(mContext) {
                    @Override
                    protected void _Next(List<MsgInfoBean> msgInfoBeen) {
                        mView.loadAllInfos(msgInfoBeen);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }
}
