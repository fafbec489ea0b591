/*
 * Serves the settings screen with three separate requests: a version check, a key lookup, and an
 * SMS send. Each method calls one model method with its arguments unchanged, registers the
 * subscription with mRxManager, and forwards the result to a matching mView callback or the
 * failure text to showErrorTip. The methods share no state, so any can run alone or at the same
 * time as the others.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.ui.mvp.contract.MySettingContract;

public class MySettingPresenter extends MySettingContract.Presenter {

    @Override
    public void versionUp(String versionId, int version) {
        mRxManager.add(mModel.getVersionUp(versionId,version)
                .subscribe(new RxSubscriber<UpdateApp>(mContext) {
                    @Override
                    protected void _Next(UpdateApp aBoolean) {
                        mView.loadVersionUpResult(aBoolean);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

    @Override
    public void queryKeyInfos(String userId, int role, String lockId) {
        mRxManager.add(mModel.getKeyInfos(userId,role,lockId)
                .subscribe(new RxSubscriber<KeyInfos>(mContext) {
                    @Override
                    protected void _Next(KeyInfos keyInfos) {
                            mView.loadKeyInfos(keyInfos);
                        }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

    @Override
    public void sendSmsInfos(String phone, int type) {
        mRxManager.add(mModel.getSmsResult(phone,type)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadSmsResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }
}
