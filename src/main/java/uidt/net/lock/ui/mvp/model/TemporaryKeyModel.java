/*
 * Wraps the giveKey request for temporary keys in an RxJava Observable. When subscribed, it sends
 * the seven arguments with userId last.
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
import uidt.net.lock.ui.mvp.contract.TemporaryKeyContract;

public class TemporaryKeyModel implements TemporaryKeyContract.Model {
    @Override
    public Observable<AllCommonBean> giveKeyResult(final String lockId, final String useraccount, final String startdate, final String expireddate, final int holdnum, final int keytype, final String userId) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class).giveKey(lockId, useraccount, startdate, expireddate, holdnum, keytype, userId).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {

                          // No status check is made: any HTTP status emits whatever body Retrofit
                          // converted and completes, and there is no 999 auto-login branch. Only a
                          // transport failure goes to onError.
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
        }).compose(RxSchedulers.<AllCommonBean /*next的类型*/>io_main() /*线程调度*/);
    }
}
