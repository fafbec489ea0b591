/*
 * Fetches the keys of a lock filtered by key type, and sends app messages, each as an RxJava
 * Observable built over an asynchronous Retrofit call that returns a raw ResponseBody. Each
 * subscription creates a fresh LockApi service and enqueues one request. The callback then reads
 * the body once as a string, checks its JSON "state" field with org.json, and maps the same string
 * to a bean with Gson. The two methods differ in which statuses count as success: getKeyInfosAll
 * needs exactly 200, while getMsgInfos accepts any 2xx. Both results are composed with
 * RxSchedulers.io_main() before being returned to the caller.
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.KnotKeysInfos;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.KeyManagerContract;

/**
 * Holds no fields, so calls on one instance share no state, and each returned Observable is
 * independent of the others.
 */
public class KeyManagerModel implements KeyManagerContract.Model {

    @Override
    public Observable<KnotKeysInfos> getKeyInfosAll(final String lockId, final int keyType) {
        // Only an HTTP 200 whose JSON "state" is not 500 reaches onNext. A state of 500, a read or
        // parse exception, any other status, or a transport failure ends with onError.
        return Observable.create(new Observable.OnSubscribe<KnotKeysInfos>() {
            @Override
            public void call(final Subscriber<? super KnotKeysInfos> subscriber) {
                // The request starts only when a subscriber subscribes, so subscribing twice sends
                // two requests. The subscriber captured here is the one that every callback path
                // signals.
                ApiClient.createService(LockApi.class).selectKeyOfType(lockId, keyType).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Exactly 200 is required here, so other 2xx codes end with onError. 999
                        // first calls AppHelper.autoLogin on the current activity.
                        if (response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            try {
                                // ResponseBody.string() consumes the body, so the text is kept in
                                // resStr and reused for both the state check and the Gson mapping.
                                String resStr = responseBody.string();
                                // A missing or non-integer "state" throws JSONException. It is
                                // caught below and passed to onError.
                                if (new org.json.JSONObject(resStr).getInt("state") == 500) {
                                    Log.e("LockLog", "onResponse:==" + resStr);
                                    subscriber.onError(new Exception("state 500"));
                                } else {
                                    Gson gson = new Gson();
                                    // Gson fills only the fields KnotKeysInfos declares. JSON keys
                                    // with no matching field are ignored, and fields missing from
                                    // the JSON are not set by Gson.
                                    KnotKeysInfos messageBean = gson.fromJson(resStr, KnotKeysInfos.class);
                                    subscriber.onNext(messageBean);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            if (response.code() == 999) {
                                AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                            }
                            // Even the 999 case ends in onError after autoLogin, so this branch
                            // always terminates the subscriber. In LingQuLockModel, by contrast, a
                            // 999 sends no event at all.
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

    @Override
    public Observable<KeyInfos> getMsgInfos(final int msgType, final Map<String, String> maps) {
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                ApiClient.createService(LockApi.class).sendAppMessage(msgType, maps).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // isSuccessful() is true for any code from 200 to 299, so 999 can only
                        // reach the else branch below.
                        if (response.isSuccessful()) {
                            // If body() is null, the string() call throws NullPointerException,
                            // which the catch Exception below passes to onError.
                            ResponseBody responseBody = response.body();
                            try {
                                String resStr = responseBody.string();
                                if (new org.json.JSONObject(resStr).getInt("state") == 500) {
                                    Log.e("LockLog", "onResponse:==" + resStr);
                                    subscriber.onError(new Exception("state 500"));
                                } else {
                                    Gson gson = new Gson();
                                    KeyInfos messageBean = gson.fromJson(resStr, KeyInfos.class);
                                    subscriber.onNext(messageBean);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // Non-2xx responses are always logged with message and code, then passed
                            // to onError. 999 first triggers autoLogin.
                            if (response.code() == 999) {
                                AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                            }
                            Log.e("LockLog", "onResponse:keymanager" + "请求超时！" + "==" + response.message() + "==" + response.code());
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // As in getKeyInfosAll, a transport failure such as no connection or a
                        // timeout reaches onError without any autoLogin.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }
}
