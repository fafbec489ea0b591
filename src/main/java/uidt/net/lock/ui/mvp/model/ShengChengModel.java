/*
 * Wraps the updateQrcode request, which sends a lock id and a QR code string, in an RxJava
 * Observable that starts the call on subscription.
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
import uidt.net.lock.ui.mvp.contract.ShengChengContract;

public class ShengChengModel implements ShengChengContract.Model {
    @Override
    public Observable<AllCommonBean> getQrcodeData(final String lockid, final String qrcode) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                ApiClient.createService(LockApi.class).updateQrcode(lockid, qrcode).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {

                        // Every HTTP status takes this path, 200 or not: the body Retrofit
                        // converted is emitted and the stream completes, with no status check and
                        // no auto-login. Only a transport failure in onFailure reaches onError.
                        AllCommonBean bean = response.body();
                        subscriber.onNext(bean);
                        subscriber.onCompleted();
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
}
