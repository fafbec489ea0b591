/*
 * Wraps two Retrofit key requests on LockApi, applyKey and receiveKey, in RxJava 1 observables,
 * and each subscription issues one request. Each method builds the service inside OnSubscribe,
 * enqueues the call and turns the callback into subscriber signals. An HTTP 200 emits the parsed
 * AllCommonBean and completes. A 999 status hands the top activity to AppHelper.autoLogin. Any
 * other status is logged and reported through onError, and transport failures also go to onError.
 * The observable is passed through RxSchedulers.io_main() before it is returned.
 */
package uidt.net.lock.ui.mvp.model;

import lock.open.com.common.log.LogFacade;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.AddLockContract;

public class AddLockModel implements AddLockContract.Model {
    @Override
    public Observable<AllCommonBean> getLoadApplyKey(String lockId, String userId, String authUserId, String startdate, String expireddate, int holdkeynum, int openmode, int keyType, String houseId) {
        // The work sits in OnSubscribe, so nothing is sent until a subscriber attaches, and each
        // new subscription enqueues a fresh applyKey request.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // All nine arguments go straight to applyKey in the order they arrive. Nothing is
                // checked here, so a null or empty string reaches the request as given.
                Call<AllCommonBean> call = service.applyKey(lockId, userId, authUserId, startdate, expireddate, holdkeynum, openmode, keyType, houseId);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // Only exactly 200 counts as success. Another 2xx code such as 201 falls
                        // to the else branch and becomes an error.
                        if(response.code() == 200){
                            AllCommonBean body = response.body();
                            subscriber.onNext(body);
                            subscriber.onCompleted();
                        }
                        else if(response.code() == 999) {
                            AppHelper.autoLogin(AppManager.getInstance().getTopActivity());

                        }
                        else {
                            LogFacade.error("LOCK", "ADDLOCKMODEL=" + response.code());
                            // The error message carries the status, so a 404 arrives as
                            // ADDLOCKMODEL=404, the same text that was just logged.
                            subscriber.onError(new Exception("ADDLOCKMODEL=" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<AllCommonBean> getReceiveKey(String lockid, String useraccount, String authaccount, String startdate, String expireddate, int holdkeynum, int keytype, String qrcode) {
        // The status handling matches getLoadApplyKey. The eight arguments, qrcode included, are
        // forwarded to receiveKey unchanged.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);

                Call<AllCommonBean> call = service.receiveKey(lockid,useraccount,authaccount,startdate,expireddate,holdkeynum,keytype,qrcode);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        if(response.code() == 200){
                            AllCommonBean body = response.body();
                            subscriber.onNext(body);
                            subscriber.onCompleted();
                        }
                        else if(response.code() == 999){
                            AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                        }
                        else {
                            LogFacade.error("LOCK", "ADDLOCKMODEL=" + response.code());
                            subscriber.onError(new Exception("ADDLOCKMODEL=" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }

}
