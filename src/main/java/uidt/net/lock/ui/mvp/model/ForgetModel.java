/*
 * Exposes two SMS requests on LockApi, sendSmsCode and verifySmsCode, as RxJava 1 observables
 * passed through RxSchedulers.io_main(). Each subscription enqueues its own call. The response
 * body is emitted and the stream completes whatever the HTTP status, and only transport failures
 * reach onError.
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
import uidt.net.lock.ui.mvp.contract.ForgetContract;

public class ForgetModel implements ForgetContract.Model {
    @Override
    public Observable<AllCommonBean> getSmsResult(String phone, int type) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // This is the same request as ChangePhoneModel.getSmsRegistResult, with phone and
                // type forwarded unchanged.
                Call<AllCommonBean> call = service.sendSmsCode(phone,type);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // There is no status test, so a 500 still emits. Retrofit leaves body()
                        // null for non-2xx responses, so the subscriber can receive null.
                        AllCommonBean body = response.body();
                        subscriber.onNext(body);
                        subscriber.onCompleted();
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
    public Observable<AllCommonBean> getVertifyCode(String phone, String yanZhengCode) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // yanZhengCode is sent with the phone to verifySmsCode as given.
                Call<AllCommonBean> call = service.verifySmsCode(phone,yanZhengCode);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // As in getSmsResult, the body is emitted and the stream completes for any
                        // status.
                        AllCommonBean body = response.body();
                        subscriber.onNext(body);
                        subscriber.onCompleted();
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
