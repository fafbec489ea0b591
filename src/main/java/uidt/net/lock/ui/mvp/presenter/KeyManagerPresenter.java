/*
 * Loads a user's key lists and message-center entries, each with one model call whose subscription
 * goes into mRxManager. Results go to separate view methods and errors go to showErrorTip.
 */
package uidt.net.lock.ui.mvp.presenter;

import java.util.Map;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.KnotKeysInfos;
import uidt.net.lock.ui.mvp.contract.KeyManagerContract;

public class KeyManagerPresenter extends KeyManagerContract.Presenter {
    @Override
    public void queryKeyManagerInfos(String uid, int mingType) {
        // uid and mingType are passed as given, and the returned KnotKeysInfos goes to
        // loadKeyManagerInfos whole.
        mRxManager.add(mModel.getKeyInfosAll(uid, mingType).subscribe(new RxSubscriber<KnotKeysInfos>(mContext) {

            @Override
            protected void _Next(KnotKeysInfos knotKnotInfos) {
                mView.loadKeyManagerInfos(knotKnotInfos);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }

    @Override
    public void queryInfosByAuth(int messageCenterType, Map<String, String> pairs) {
        // The caller builds the request parameters as a string map, which is forwarded untouched
        // together with messageCenterType.
        mRxManager.add(mModel.getMsgInfos(messageCenterType, pairs).subscribe(new RxSubscriber<KeyInfos>(mContext) {
            @Override
            protected void _Next(KeyInfos keyInfos) {
                mView.loadMsgInfosResult(keyInfos);
            }

            @Override
            protected void _Error(String s) {
                mView.showErrorTip(s);
            }
        }));
    }
}
