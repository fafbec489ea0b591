/*
 * Backs the registration screen with two requests through LockApi. sendSmsCode asks for an SMS
 * code for a phone number, and verifySmsCode checks a code against that number. Retrofit converts
 * each reply straight into AllCommonBean, which is emitted followed by onCompleted, while
 * transport failures go to onError. Neither request is made until the Observable is subscribed.
 */
package uidt.net.lock.ui.mvp.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.RegistContract;

/**
 *
 * @Description: 注册界面数据处理 Model 实现类
 */
public class RegistModel implements RegistContract.Model{

    @Override
    public Observable<AllCommonBean> getSmsRegistResult(final String phone, final int option) {
        final String phoneNo = phone;
        final int option2 = option;
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // The option value is sent as given to the same endpoint that the settings model
                // calls with its own type value.
                Call<AllCommonBean> call = lockApi.sendSmsCode(phoneNo, option2);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // The body is emitted for any HTTP status. For a non-2xx reply Retrofit
                        // returns null here, so subscribers can receive null.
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
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }

    @Override
    public Observable<AllCommonBean> getVertifyCode(String phone, String vertifyCode) {
        final String phoneNo = phone;
        final String vertifyCode2 = vertifyCode;
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // phoneNo and vertifyCode2 are captured copies of the parameters and go to
                // verifySmsCode unchanged.
                Call<AllCommonBean> call = lockApi.verifySmsCode(phoneNo, vertifyCode2);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // As with the SMS request, the body is emitted whatever the status, and it
                        // is null for a non-2xx reply.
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
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }
}
