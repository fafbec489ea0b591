/*
 * Logs in with an account, password and login type through LockApi.loginApp and emits the reply as
 * a LoginDataBean. The Retrofit callback is bridged into a cold Observable composed with
 * RxSchedulers.io_main(). Every path in this code ends with onNext and onCompleted, and none calls
 * onError, so failures arrive as a bean rather than as an Rx error.
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.LoginDataBean;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.ui.mvp.contract.LoginContract;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<LoginDataBean> getLoginInfos(final String account, final String password, final int logintype) {
        return Observable.create(new Observable.OnSubscribe<LoginDataBean>() {
            @Override
            public void call(final Subscriber<? super LoginDataBean> subscriber) {
                ApiClient.createService(LockApi.class).loginApp(account, password, logintype).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The status is logged for every response, successful or not, before any
                        // branching.
                        Log.e("===LockDebug===", "code:" + response.code());
                        if (response.isSuccessful()){
                            ResponseBody responseBody = response.body();
                            try {
                                String resStr = responseBody.string();
                                LogFacade.error("LockLog", "所有内容=" + resStr);
                                Gson gson = new Gson();
                                LoginDataBean messageBean = gson.fromJson(resStr, LoginDataBean.class);
                                subscriber.onNext(messageBean);
                                subscriber.onCompleted();
                            } catch (IOException | JsonParseException e) {
                                // A failed read or parse, a non-2xx status and a transport failure all emit
                                // a bean with an empty DataBean and 101 as the third argument.
                                // This lets the presenter tell them apart from a parsed server
                                // reply.
                                subscriber.onNext(new LoginDataBean("错误提示", new LoginDataBean.DataBean(), 101));
                                subscriber.onCompleted();
                                // The trace is printed only after the subscriber has been
                                // notified.
                                e.printStackTrace();
                            }
                        }else {
                            // A non-2xx status emits the same fallback as a read or parse failure,
                            // so the status code itself does not reach the subscriber.
                            subscriber.onNext(new LoginDataBean("错误提示", new LoginDataBean.DataBean(), 101));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("===LockDebug===", "failure.......");
                        // Here the first argument is the Throwable's message instead of the fixed
                        // text, and getMessage() may return null.
                        subscriber.onNext(new LoginDataBean(t.getMessage(), new LoginDataBean.DataBean(), 101));
                        subscriber.onCompleted();
                        t.printStackTrace();
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }
}
