/*
 * Wraps three phone-change requests on LockApi in RxJava 1 observables: sending an SMS code,
 * verifying it, and updating a key's user account from olduseraccount to newuseraccount. The first
 * two emit whatever Retrofit parsed without looking at the status code. getUpdateUserAccount
 * instead reads the raw body text, checks its state field and only then parses it with Gson. Each
 * method creates the service and enqueues the call inside OnSubscribe, so each subscription sends
 * its own request, and all three results go through RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import com.google.gson.Gson;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.ChangePhoneContract;

public class ChangePhoneModel implements ChangePhoneContract.Model {
    @Override
    public Observable<AllCommonBean> getSmsRegistResult(String phone, int type) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // phone and type are forwarded to sendSmsCode with no validation, so an empty
                // phone is still sent.
                Call<AllCommonBean> call = service.sendSmsCode(phone,type);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // The status code is not examined: any response, 200 or not, emits body()
                        // and completes. Retrofit leaves body() null for a non-2xx response, so
                        // the subscriber can receive null.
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
                Call<AllCommonBean> call = service.verifySmsCode(phone,yanZhengCode);
                call.enqueue(new Callback<AllCommonBean>() {

                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // Same handling as getSmsRegistResult: body() is emitted and the stream
                        // completes whatever the HTTP status.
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
    public Observable<AllCommonBean> getUpdateUserAccount(String olduseraccount, String newuseraccount, String LIKEsmscontent) {
         /*olduseraccount;//	是	字符串	原来的钥匙绑定的手机号
        newuseraccount;//	是	字符串	现在要绑定的手机号
        smsContent;//	是	字符串	短信验证码*/
         return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // The call is typed as ResponseBody rather than AllCommonBean so that the state
                // field can be checked before Gson conversion.
                Call<ResponseBody> call = service.updateKeyUserAccount(olduseraccount,newuseraccount,LIKEsmscontent);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(response.code() == 200){
                            ResponseBody body = response.body();
                            try {
                                // string() consumes the body, so the text is kept in a local and
                                // used both for the state check and for Gson.
                                String string = body.string();
                                JSONObject jsonObject = new JSONObject(string);
                                // getInt throws JSONException when state is missing or not
                                // numeric, and the catch below turns that into onError.
                                int statu = jsonObject.getInt("state");
                                // A state of 500 inside an HTTP 200 is logged and reported as
                                // an error. Any other state is parsed and emitted.
                                if(statu == 500) {
                                    LogFacade.error("LOCK", "onResponse:==" + string);
                                    subscriber.onError(new Exception(string));
                                }else{
                                    Gson gson = new Gson();
                                    // For example, a body of {"state":200} reaches this branch and
                                    // is emitted as an AllCommonBean, while {"state":500} was
                                    // stopped above.
                                    AllCommonBean allCommonBean = gson.fromJson(string, AllCommonBean.class);
                                    subscriber.onNext(allCommonBean);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                // Body read, JSON and Gson failures all land here and reach the
                                // subscriber through onError.
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                        else if(response.code() == 999){
                            // 999 calls autoLogin with the top activity and sends nothing to the
                            // subscriber.
                            AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                        }
                        else {
                            // Any other status, such as 404, becomes an error with the message
                            // HTTP 404.
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }

}
