/*
 * Exposes three key-management requests on LockApi, updateKey, deleteKey and returnKeyState, as
 * RxJava 1 observables passed through RxSchedulers.io_main(). Each method builds the service and
 * enqueues its call inside OnSubscribe, so every subscription sends a fresh request. None of the
 * callbacks tests the status code: whatever body() yields is emitted and the stream completes.
 * Only transport failures go to onError, so callers must read the outcome from the AllCommonBean
 * itself.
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
import uidt.net.lock.ui.mvp.contract.KeyDetailContract;

public class KeyDetailModel implements KeyDetailContract.Model {

    @Override
    public Observable<AllCommonBean> getKeyManagerUpdateInfosResult(String lkid, String keyid, String startdate, String expireddate, int holdkeynum) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // The start and expiry dates are passed as strings and holdkeynum as an int, all
                // unchanged; no format is checked here.
                Call<AllCommonBean> call = service.updateKey(lkid,keyid,startdate, expireddate, holdkeynum);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        //访问网络 回调
                        AllCommonBean body = response.body();
                        // This emits even for non-2xx responses, where Retrofit's body() is null,
                        // so the subscriber may get null.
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
    public Observable<AllCommonBean> getKeyManagerDeleteInfosResult(String keyid) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                Call<AllCommonBean> call = service.deleteKey(keyid);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // The same status-agnostic handling applies: the body is emitted for any
                        // HTTP status.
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
    public Observable<AllCommonBean> getEnableKeyId(String lkid, int flag) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // lkid and the int flag go to returnKeyState without any range check on the flag.
                Call<AllCommonBean> call = service.returnKeyState(lkid, flag);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        AllCommonBean body = response.body();
                        subscriber.onNext(body);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // Transport failures are printed and forwarded here. HTTP error statuses
                        // arrive in onResponse instead, never in this callback.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }

}
