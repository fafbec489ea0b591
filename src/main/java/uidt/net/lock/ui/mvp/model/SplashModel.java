/*
 * Sends the app login request for the splash screen and turns every outcome into a LoginDataBean
 * emitted through an RxJava Observable. The raw ResponseBody is read as text, logged through
 * LogFacade and mapped with Gson. Success, unreadable replies, non-2xx statuses and network errors
 * each end with one onNext followed by onCompleted, and this code never calls onError. Failures
 * can be told apart from success only by the contents of the fallback bean.
 */
package uidt.net.lock.ui.mvp.model;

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
import uidt.net.lock.ui.mvp.contract.SplashContract;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SplashModel implements SplashContract.Model {
    @Override
    public Observable<LoginDataBean> getLoginInfos(final String account, final String password, final int logintype) {
        return Observable.create(new Observable.OnSubscribe<LoginDataBean>() {
            @Override
            public void call(final Subscriber<? super LoginDataBean> subscriber) {
                   ApiClient.createService(LockApi.class).loginApp(account, password, logintype).enqueue(new Callback<ResponseBody>() {
                       @Override
                       public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                           if(response.isSuccessful()){
                               ResponseBody responseBody = response.body();
                               try {
                                   String data = responseBody.string();
                                   // The full reply text is logged before it is parsed.
                                   LogFacade.error("YJX", "splash model=" + data);
                                   Gson gson = new Gson();
                                   // Malformed JSON throws an unchecked Gson exception, which the
                                   // catch below handles together with IOException.
                                   LoginDataBean bean = gson.fromJson(data, LoginDataBean.class);
                                   subscriber.onNext(bean);
                                   subscriber.onCompleted();
                               } catch (IOException | JsonParseException e) {
                                   // Read and parse errors, non-2xx statuses and network failures
                                   // all emit the same fallback bean, built from "失败", an empty
                                   // DataBean and 100. On these paths the caller gets a value instead of an
                                   // error.
                                   LoginDataBean bean = new LoginDataBean("失败", new LoginDataBean.DataBean(), 100);
                                   subscriber.onNext(bean);
                                   subscriber.onCompleted();
                                   e.printStackTrace();
                               }
                           } else {
                               // A non-2xx status, for example 401, skips reading the body and
                               // emits the same fallback bean as a parse failure.
                               LoginDataBean bean = new LoginDataBean("失败", new LoginDataBean.DataBean(), 100);
                               subscriber.onNext(bean);
                               subscriber.onCompleted();

                           }
                       }

                       @Override
                       public void onFailure(Call<ResponseBody> call, Throwable t) {
                             // A network failure emits the fallback bean and completes, then
                             // prints the trace.
                             LoginDataBean bean = new LoginDataBean("失败", new LoginDataBean.DataBean(), 100);
                             subscriber.onNext(bean);
                               subscriber.onCompleted();
                           t.printStackTrace();
                       }
                   });
            }
        }).compose(RxSchedulers.<LoginDataBean>io_main());
    }
}
