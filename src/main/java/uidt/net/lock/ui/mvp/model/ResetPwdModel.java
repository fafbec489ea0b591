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
    /**
     * Calls registUser with the user id, password and code, and emits the converted AllCommonBean
     * only for a 2xx status.
     */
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
                        // Non-2xx responses emit nothing here, while getChangeUserPwd below emits
                        // whatever body it gets.
                        if(response.isSuccessful()) {
                            AllCommonBean body = response.body();
                            subscriber.onNext(body);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }

    /**
     * Calls changeUserPwd with the same three arguments and emits whatever body Retrofit
     * converted.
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
                Call<AllCommonBean> call = lockApi.changeUserPwd(userId1, userPwd1, vertifyCode1);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // With no status check, a non-2xx response emits null, because Retrofit's
                        // body() is null then.
                        AllCommonBean body = response.body();
                        subscriber.onNext(body);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }
}
