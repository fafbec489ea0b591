/*
 * Wraps the LockApi verifyKey request in a cold Observable: each subscription enqueues one
 * Retrofit call, emits whatever body comes back, completes, and has RxSchedulers.io_main applied.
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
import uidt.net.lock.ui.mvp.contract.MessageDetailContract;

public class MessageDetailModel implements MessageDetailContract.Model {

    /**
     * 验证钥匙信息
     */
    @Override
    public Observable<AllCommonBean> getVerifyKey(final String keyId, final String userAccount,
                                           final String startdate, final String expireddate,
                                           final int holdkeynum, final int type) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {

            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                // All six arguments go to LockApi.verifyKey unchanged and in their declared order.
                // startdate and expireddate stay strings and are not parsed or validated here, and
                // no range check is made on holdkeynum or type.
                ApiClient.createService(LockApi.class)
                        .verifyKey(keyId, userAccount, startdate, expireddate, holdkeynum, type)
                        .enqueue(new Callback<AllCommonBean>() {
                            @Override
                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                // Any HTTP status is passed on, not only 200. Retrofit's body() is
                                // null for non-2xx responses, so subscribers may receive null.
                                // onFailure passes the error to the subscriber's onError.
                                AllCommonBean bean = response.body();
                                subscriber.onNext(bean);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(Call<AllCommonBean> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });

            }
        }).compose(RxSchedulers.io_main());
    }

}
