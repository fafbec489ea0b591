/*
 * Wraps the updateQrcode request, which sends a lock id and a QR code string, in an RxJava
 * Observable for the SendFaceKey contract. Nothing is sent until the Observable is subscribed, and
 * each subscription builds a new service and enqueues one call. Retrofit's callback then drives
 * the subscriber: one value and completion on HTTP 200, or one error otherwise.
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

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
import uidt.net.lock.ui.mvp.contract.SendFaceKeyContract;

public class SendFaceKeyModel implements SendFaceKeyContract.Model {
    @Override
    public Observable<AllCommonBean> getQrcodeData(final String lockid, final String qrcode) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).updateQrcode(lockid, qrcode).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        Log.e("YJX", "onResponse:-0-0-"+response.code());
                         // Only HTTP 200 emits the body and completes. A 999 starts auto-login
                         // with the current activity; every other status ends with an error.
                         if(response.code() == 200) {
                             AllCommonBean bean = response.body();
                             subscriber.onNext(bean);
                             subscriber.onCompleted();
                         } else if(response.code() == 999) {
                             AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                             subscriber.onError(new RuntimeException("HTTP " + response.code()));
                         } else {
                             subscriber.onError(new RuntimeException("HTTP " + response.code()));
                         }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // A transport failure, such as no network or a timeout, passes its
                        // original Throwable on unchanged.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }
}
