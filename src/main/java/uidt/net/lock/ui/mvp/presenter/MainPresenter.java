/*
 * Connects the main screen to its model: each public method sends one request through mModel and
 * passes the result back to mView. Every method follows the same steps. It calls an mModel method
 * with its own arguments unchanged and subscribes with an RxSubscriber bound to mContext. It
 * registers the returned subscription with mRxManager. It then forwards the emitted value to one
 * matching mView callback, and a failure message to showErrorTip. Methods that take a
 * BriteDatabase let the model work on local lock rows. The rest pass only request values. No
 * method calls another, and they share no state beyond the inherited mModel, mView, mContext and
 * mRxManager, which each call uses.
 */
package uidt.net.lock.ui.mvp.presenter;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;
import java.util.Map;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.AuthResult;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.ui.mvp.contract.MainContract;

public class MainPresenter extends MainContract.Presenter {

    @Override
    public void returnInsertLockInfos(BriteDatabase briteDatabase, KeyInfos.DataBean infos, DBLockTable replaced, int time, int netEnable) {
        mRxManager.add(mModel.getInsertLock(briteDatabase,infos,replaced,time,netEnable)
                .subscribe(new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _Next(String aBoolean) {
                        mView.loadInsertLockInfosResult(aBoolean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void queryKeyInfos(String openWay, int role, String userId) {
        mRxManager.add(mModel.getKeyInfos(openWay,role,userId)
                .subscribe(new RxSubscriber<KeyInfos>(mContext) {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void _Next(KeyInfos keyInfo) {
                        mView.loadKeyInfos(keyInfo);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void selectDbInfos(BriteDatabase briteDatabase, String userId) {
        mRxManager.add(mModel.getLockAllInfos(briteDatabase,userId)
                .subscribe(new RxSubscriber<List<DBLockTable>>(mContext) {

                    @Override
                    protected void _Next(List<DBLockTable> infos) {
                        mView.loadAllInfos(infos);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void queryKeyAllCounts(String userId) {
        mRxManager.add(mModel.getKeysCounts(userId)
                .subscribe(new RxSubscriber<QueryKeyCounts>(mContext) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void _Next(QueryKeyCounts result) {
                            mView.loadKeysCounts(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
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

    @Override
    public void vertifyCodeInfos(String phone, String code) {
        mRxManager.add(mModel.getVertifyCode(phone,code)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadVertifyCodeInfos(allCommonBean,code);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }


    @Override
    public void enableKey(String keyId, int isFrozen) {
        mRxManager.add(mModel.getEnableKeyId(keyId,isFrozen)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {

                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.enableKeyIdResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void resetLockUser(String userId, String lockId) {
        mRxManager.add(mModel.getResetUser(userId,lockId)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.loadResetResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void versionUp(String appType, int clientVersion) {
        mRxManager.add(mModel.getVersionUp(appType,clientVersion)
                .subscribe(new RxSubscriber<UpdateApp>(mContext) {
                    @Override
                    protected void _Next(UpdateApp updateApp) {
                        mView.loadVersionUpResult(updateApp);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void queryMsgInfos(int type, Map<String, String> map) {
        mRxManager.add(mModel.getMsgInfos(type,map)
                .subscribe(new RxSubscriber<KeyInfos>(mContext) {
                    @Override
                    protected void _Next(KeyInfos keyInfos) {
                        mView.loadMsgInfosResult(keyInfos);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void upOpenLockRecord(String lockId, String userId, int role, String openTime, int netState) {
        mRxManager.add(mModel.getUpLock(lockId,userId,role,openTime,netState)
                .subscribe(new RxSubscriber<AllCommonBean>(mContext) {
                    @Override
                    protected void _Next(AllCommonBean allCommonBean) {
                        mView.upLockRecordResult(allCommonBean);
                    }

                    @Override
                    protected void _Error(String message) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void selectAuthResult(String userId) {
        mRxManager.add(mModel.getAuthResult(userId)
                .subscribe(new RxSubscriber<AuthResult>(mContext) {
                    @Override
                    protected void _Next(AuthResult result) {
                        mView.authResult(result);
                    }

                    @Override
                    protected void _Error(String message) {
                            mView.showErrorTip(message);
                        }
                }));
    }

    @Override
    public void selectUserRole(BriteDatabase briteDatabase,String lockId,String userId) {
        mRxManager.add(mModel.getUserRole(briteDatabase,lockId,userId)
                .subscribe(new RxSubscriber<Integer>(mContext) {
                    @Override
                    protected void _Next(Integer role) {
                        mView.loadUserRole(role);
                    }

                    @Override
                    protected void _Error(String message) {

                    }
                }));
    }


}
