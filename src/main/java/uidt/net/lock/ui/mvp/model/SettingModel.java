/*
 * Four requests for the settings screen, each wrapped in an RxJava Observable whose call starts on
 * subscription and whose Retrofit callback decides what reaches the subscriber. getEnableKeyId,
 * getChangeName and getKeyManagerDeleteInfosResult share one pattern: HTTP 200 emits the converted
 * AllCommonBean and completes, 999 calls AppHelper.autoLogin with the current activity, and other
 * statuses and network failures end in an error. getResetUser differs: on any non-200 status or
 * network failure it emits nothing and instead writes the lock id and user id through SpUtils
 * under "reset_up_service_result". The methods share no fields.
 */
package uidt.net.lock.ui.mvp.model;

import lock.open.com.common.log.LogFacade;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppAplication;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.mvp.contract.SettingContract;

public class SettingModel implements SettingContract.Model {
    @Override
    public Observable<AllCommonBean> getEnableKeyId(final String lkid, final int flag) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).returnKeyState(lkid, flag).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {

                        if(response.code() == 200) {
                            AllCommonBean bean = response.body();
                            subscriber.onNext(bean);
                            subscriber.onCompleted();

                        } else if(response.code() == 999) {
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        } else {
                            LogFacade.error("YJX","setting enableflag="+response.code());
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }

    @Override
    public Observable<AllCommonBean> getResetUser(final String lockid, final String userId) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).resetLockUser(lockid, userId).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {

                        if(response.code() == 200) {
                            AllCommonBean bean = response.body();
                            subscriber.onNext(bean);
                            subscriber.onCompleted();

                        } else {

                            // The stored value is lockid, a space, then userId. For lockid "A1"
                            // and userId "u7" it is "A1 u7".
                            SpUtils.putString(AppAplication.getAppContext(), "reset_up_service_result", lockid+" "+userId);


                            // A 999 status still records the pair first and then starts autoLogin.
                            if(response.code() == 999) {
                                AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // A network failure records the same pair and prints the trace. onError is
                        // not called here, so the subscriber gets no terminal event.
                        SpUtils.putString(AppAplication.getAppContext(), "reset_up_service_result", lockid+" "+userId);

                        t.printStackTrace();
                    }
                });

            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }

    @Override
    public Observable<AllCommonBean> getChangeName(final String lockId, final String lockName) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).updateLockName(lockId, lockName).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {


                        if(response.code() == 200) {
                            AllCommonBean bean = response.body();
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        } else if(response.code() == 999) {
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        } else {
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }

    @Override
    public Observable<AllCommonBean> getKeyManagerDeleteInfosResult(final String keyid, final String ignoredText, final int ignoredNumber) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).deleteKey(keyid).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {


                        // Only HTTP 200 emits; a 999 starts auto-login and emits nothing, and any
                        // other code goes to onError.
                        if(response.code() == 200) {
                            AllCommonBean bean = response.body();
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        } else if(response.code() == 999) {
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        } else {
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }

                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // A network failure reaches onError with its original Throwable.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }
}
