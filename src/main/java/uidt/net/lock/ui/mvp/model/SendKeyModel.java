/*
 * Wraps the giveKey request in an RxJava Observable for the SendKey contract. The request is made
 * only when the Observable is subscribed, and the callback then ends the stream with either one
 * value plus completion or one error.
 */
package uidt.net.lock.ui.mvp.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.SendKeyContract;

public class SendKeyModel implements SendKeyContract.Model{
    @Override
    public Observable<AllCommonBean> giveKeyResult(final String lockId, final String useraccount, final String startdate, final String expireddate, final int holdnum, final int keytype, final String currentUser) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).giveKey(lockId, useraccount, startdate, expireddate, holdnum, keytype, currentUser).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                          // A non-2xx status is passed on as an error, 999 after starting the
                          // auto-login. For a non-2xx status Retrofit returns a null body, so it
                          // is not emitted.
                          if (!response.isSuccessful()) {
                              if (response.code() == 999) {
                                  AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                              }
                              // For example, a 500 status yields an Exception with the message
                              // "HTTP 500". The return keeps the success path from also running.
                              subscriber.onError(new Exception("HTTP " + response.code()));
                              return;
                          }
                          AllCommonBean bean = response.body();
                        subscriber.onNext(bean);
                        subscriber.onCompleted();

                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // A network failure passes its Throwable to onError as it is.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean /*next的类型*/>io_main() /*线程调度*/);
    }
 }
