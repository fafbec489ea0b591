/*
 * Sends a key id and an integer flag to LockApi.returnKeyState and emits the server's reply as an
 * AllCommonBean. The asynchronous Retrofit call is wrapped in a cold Observable composed with
 * RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.ui.mvp.contract.KnotDetailContract;

public class KnotDetailModel implements KnotDetailContract.Model {
    @Override
    public Observable<AllCommonBean> getEnableKeyId(final String keyId, final int flag) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                // Retrofit converts the body straight to AllCommonBean.
                // A non-2xx response is reported to the subscriber as an error.
                ApiClient.createService(LockApi.class).returnKeyState(keyId, flag).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        if (!response.isSuccessful()) {
                            // The early return keeps onNext and onCompleted from following an
                            // onError.
                            subscriber.onError(new RuntimeException("HTTP " + response.code()));
                            return;
                        }
                        AllCommonBean commonBean = response.body();
                        // The bean is emitted exactly as converted, with no check of a state field
                        // like the one the ResponseBody-based models make. A failure reported
                        // inside the JSON therefore still reaches onNext.
                        subscriber.onNext(commonBean);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // Transport failures are printed and passed on to the subscriber.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }

                });
            }
        }).compose(RxSchedulers.io_main());
    }
}
