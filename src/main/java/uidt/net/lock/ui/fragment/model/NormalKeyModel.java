/*
 * Wraps three lock-server calls for NormalKeyContract.Model as RxJava 1 Observables that run on
 * subscription and finish with RxSchedulers.io_main. Each method creates a LockApi from ApiClient,
 * enqueues the call and maps the result either to onNext plus onCompleted or to onError. These
 * methods check the HTTP status before emitting. A 999 reply calls AppHelper.autoLogin with the
 * activity that AppManager reports as current.
 */
package uidt.net.lock.ui.fragment.model;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.fragment.contract.NormalKeyContract;

public class NormalKeyModel implements NormalKeyContract.Model {
    @Override
    public Observable<KeyInfos> getMsgInfos(final int msgType, final Map<String, String> maps) {
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // msgType and the map entries are forwarded as given; nothing in this method
                // checks them.
                lockApi.sendAppMessage(msgType, maps).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // isSuccessful covers codes 200 to 299, so any 2xx reply, not just 200,
                        // has its body read.
                        if (response.isSuccessful()) {
                            KeyInfos keyInfos;
                            ResponseBody body = response.body();
                            try {
                                // The text is kept in bodykeyinfos because string() can be read
                                // only once; it is parsed first by JSONObject to check state and
                                // then again by Gson into KeyInfos.
                                String bodykeyinfos = body.string();
                                JSONObject json = new JSONObject(bodykeyinfos);
                                int state = json.getInt("state");
                                // A state of 500 inside a 2xx reply is logged and reported as an
                                // error, and no item is emitted.
                                if (state == 500) {
                                    Log.e("LOCK", "onResponse:==" + bodykeyinfos);
                                    subscriber.onError(new Exception("state 500"));
                                } else {
                                    // Any state other than 500, such as 0 or 1, counts as success
                                    // and the full body is converted.
                                    Gson gson = new Gson();
                                    keyInfos = gson.fromJson(bodykeyinfos, KeyInfos.class);
                                    subscriber.onNext(keyInfos);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                // A missing state field or malformed JSON ends up here as an
                                // exception, which is printed and passed to the subscriber.
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                        } else {
                            // Example: a 999 reply calls autoLogin, is logged and still ends in
                            // onError("HTTP 999"); a 404 skips autoLogin and ends in onError("HTTP
                            // 404").
                            if (response.code() == 999) {
                                //自动登录
                                AppHelper.autoLogin(AppManager.getInstance().getCurrentActivity());
                            }
                            Log.e("LOCK", "onResponse:normalkey请求超时！==" + response.message() + "==" + response
                                    .code());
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
        }).compose(RxSchedulers.<KeyInfos>io_main());
    }

    @Override
    public Observable<AllCommonBean> getEnableKeyId(final String keyId, final int keyState) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                lockApi.returnKeyState(keyId, keyState).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // Only exactly 200 emits the body, so 201 falls through to onError("HTTP
                        // 201"); a 999 reply calls autoLogin, and the subscriber gets neither an
                        // item nor a terminal event.
                        if (response.code() == 200) {
                            AllCommonBean commonBean = response.body();
                            subscriber.onNext(commonBean);
                            subscriber.onCompleted();
                        } else if (response.code() == 999) {
                            //自动登录
                            AppHelper.autoLogin(AppManager.getInstance().getCurrentActivity());
                        } else {
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // Transport failures skip the status logic entirely and are forwarded as
                        // they are.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }

    @Override
    public Observable<AllCommonBean> getKeyManagerDeleteInfosResult(final String keyid) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // deleteKey gets the same three-way status handling as getEnableKeyId: 200 emits,
                // 999 calls autoLogin, and anything else becomes onError with the code.
                lockApi.deleteKey(keyid).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        if (response.code() == 200) {
                            AllCommonBean commonBean = response.body();
                            subscriber.onNext(commonBean);
                            subscriber.onCompleted();
                        } else if (response.code() == 999) {
                            //自动登录
                            AppHelper.autoLogin(AppManager.getInstance().getCurrentActivity());
                        } else {
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }
}
