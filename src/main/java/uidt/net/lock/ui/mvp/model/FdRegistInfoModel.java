/*
 * Wraps two LockApi requests in RxJava 1 observables that emit the raw ResponseBody. One sends
 * address and doorNumber to insertLockAndHouse; the other sends houseId and doorName to
 * receiveLock. Each subscription enqueues one request: any 2xx emits the body and completes, 999
 * calls AppHelper.autoLogin, and other statuses are logged and passed to onError. Neither
 * observable is composed with RxSchedulers.io_main(), so the caller decides the schedulers.
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import java.io.IOException;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.FdRegistInfoContract;

public class FdRegistInfoModel implements FdRegistInfoContract.Model {

    @Override
    public Observable<ResponseBody> requestLockAndHouseInfoPresenter(String userId, String lockId, String address, String doorNumber) {
        // This log line is written when the observable is built, before any subscription, and
        // includes all four arguments.
        Log.e("===LockModel===","model     usrId:"+userId+"==lockId:"+lockId+"==address:"+address+"==door:"+doorNumber);
        return Observable.create(new Observable.OnSubscribe<ResponseBody>() {
            @Override
            public void call(final Subscriber<? super ResponseBody> subscriber) {
                // The emitted ResponseBody is unread, and the subscriber is left to read it.
                Call<ResponseBody> call = ApiClient.createService(LockApi.class).insertLockAndHouse(userId, lockId, address, doorNumber);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // isSuccessful() accepts the whole 200 to 299 range, so a 201 emits here,
                        // whereas the models that test for exactly 200 would report it as an
                        // error.
                        if(response.isSuccessful()){
                            subscriber.onNext(response.body());
                            subscriber.onCompleted();
                            }
                        else{
                            if(response.code() == 999){
                                AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                            }
                            else{
                                LogFacade.error("LOCK", "fdregistinfo=" + response.code());
                                subscriber.onError(new Exception("HTTP " + response.code()));
                            }
                            // The error body is logged after the subscriber has been signalled. An
                            // IOException while reading it is only printed and does not reach the
                            // subscriber.
                            try {
                                // an unsuccessful response carries its payload in errorBody()
                                Log.e("===LockModel===", "res:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        });
    }

    @Override
    public Observable<ResponseBody> requestLockByHouseIdPresenter(String userId, String lockId, String houseId, String doorName) {
        return Observable.create(new Observable.OnSubscribe<ResponseBody>() {
            @Override
            public void call(final Subscriber<? super ResponseBody> subscriber) {
                // Note the argument order: lockId comes before userId, then houseId and doorName,
                // which differs from this method's signature.
                ApiClient.createService(LockApi.class).receiveLock(lockId,userId,houseId,doorName).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Same split as above: any 2xx emits the raw body, 999 goes to autoLogin,
                        // and other codes are logged and passed to onError.
                        if(response.isSuccessful()){
                            subscriber.onNext(response.body());
                            subscriber.onCompleted();
                        }
                        else{
                            if(response.code() == 999){
                                AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                            }
                            else{
                                LogFacade.error("LOCK", "registrequest=" + response.code());
                                subscriber.onError(new Exception("HTTP " + response.code()));
                            }
                            // This log line runs for every non-2xx response, including 999.
                            Log.e("===LockModel===", "网络请求失败...");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures are forwarded to onError without being logged.
                        subscriber.onError(t);
                    }
                });

            }
        });
    }
}
