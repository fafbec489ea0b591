/*
 * Backs the reset-password screen with two LockApi requests, registUser and changeUserPwd. Both
 * take a user id, a password and a verification code. Both emit the AllCommonBean that Retrofit
 * converts from a 2xx reply, and turn any other status into a RuntimeException carrying the code.
 * The subscriber therefore sees either one value and completion, or a single error. The requests
 * run only on subscription, and both Observables are composed with RxSchedulers.io_main().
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
import uidt.net.lock.ui.mvp.contract.ResetPwdContract;

/**
 *
 * @Description: 重置密码界面相关数据处理 Model 实现类
 */
public class ResetPwdModel implements ResetPwdContract.Model {
    @Override
    public Observable<AllCommonBean> getRegistUser(String userId, String userPwd, String vertifyCode) {
        final String userId1 = userId;
        final String userPwd1 = userPwd;
        final String vertifyCode1 = vertifyCode;
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Call<AllCommonBean> call = lockApi.registUser(userId1, userPwd1, vertifyCode1);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // Non-2xx responses are passed to the subscriber as an error.
                        if(response.isSuccessful()) {
                            AllCommonBean body = response.body();
                            subscriber.onNext(body);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new RuntimeException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // Transport failures such as timeouts arrive here with no status and go to
                        // onError as they are.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }

    /**
     * Calls changeUserPwd with the same three arguments and emits the body Retrofit
     * converted only for a 2xx status.
     */
    @Override
    public Observable<AllCommonBean> getChangeUserPwd(String userId, String userPwd, String vertifyCode) {
        final String userId1 = userId;
        final String userPwd1 = userPwd;
        final String vertifyCode1 = vertifyCode;
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // The arguments go in the same order as for registUser: id, then password, then
                // code.
                Call<AllCommonBean> call = lockApi.changeUserPwd(userId1, userPwd1, vertifyCode1);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // A non-2xx response is passed as an error, because Retrofit's
                        // body() is null then.
                        if(!response.isSuccessful()) {
                            subscriber.onError(new RuntimeException("HTTP " + response.code()));
                            // The return keeps onNext and onCompleted from running after onError.
                            return;
                        }
                        AllCommonBean body = response.body();
                        // Even on a 2xx status the converted body can be null, for example with an
                        // empty 204 reply, and null is then emitted.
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
