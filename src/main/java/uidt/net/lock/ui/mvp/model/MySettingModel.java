/*
 * Backs the settings screen with three network calls through LockApi. The first is an app version
 * check parsed into UpdateApp, the second a key download parsed into KeyInfos, and the third an
 * SMS code request. The first two read the raw ResponseBody and parse it with Gson, while the
 * third lets Retrofit convert the reply into AllCommonBean. Each request starts only when its
 * Observable is subscribed, and each Observable is composed with RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import lock.open.com.common.log.LogFacade;

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.ui.mvp.contract.MySettingContract;

/**
 *
 * @Description: 设置界面相关数据处理 Model 实现类
 */
public class MySettingModel implements MySettingContract.Model {
    @Override
    public Observable<UpdateApp> getVersionUp(String name, int type) {
        final String displayName = name;
        final int currentVersion2 = type;
        return Observable.create(new Observable.OnSubscribe<UpdateApp>() {
            @Override
            public void call(final Subscriber<? super UpdateApp> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Call<ResponseBody> call = lockApi.checkAppVersion(displayName, currentVersion2);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // On status 200, either the parsed UpdateApp or, if reading or parsing
                        // fails, the default one is emitted, followed by onCompleted.
                        if (response.code() == 200) {
                            ResponseBody body = response.body();
                            Gson gson = new Gson();
                            // This default instance is emitted if reading the body throws
                            // IOException or fromJson throws an unchecked Gson parse exception.
                            UpdateApp updateApp = new UpdateApp();
                            try {
                                String str = body.string();
                                // Gson fills only the fields present in the JSON, and the others
                                // keep their defaults.
                                updateApp = gson.fromJson(str, UpdateApp.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                            subscriber.onNext(updateApp);
                            subscriber.onCompleted();

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // Transport failures have no HTTP status and reach the subscriber as
                        // onError.
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<UpdateApp> io_main());
    }
    @Override
    public Observable<KeyInfos> getKeyInfos(String userId, int type, String yanzhengma) {
        final String userId1 = userId;
        final int state = type;
        final String yanZhengMa=yanzhengma;
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Call<ResponseBody> call = lockApi.downloadKey(userId1, state,yanZhengMa);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly 200 counts as success. For example, 204 or 500 ends with an
                        // IOException reading "HTTP 204" or "HTTP 500".
                        if (response.code() == 200) {
                            ResponseBody body = response.body();
                            Gson gson = new Gson();
                            // Replaced by the parsed result once the body has been read.
                            KeyInfos keyInfos = new KeyInfos();
                            try {
                                String str = body.string();
                                // Logs the response body length at error level through LogFacade.
                                LogFacade.error("YJX","ALLL======="+str.length());
                                keyInfos = gson.fromJson(str, KeyInfos.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                                // The return skips onNext, so a read or parse failure yields only
                                // onError and the default KeyInfos is never emitted.
                                subscriber.onError(e);
                                return;
                            }
                            subscriber.onNext(keyInfos);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<KeyInfos> io_main());
    }

    @Override
    public Observable<AllCommonBean> getSmsResult(final String phone, final int type) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // phone and type go to sendSmsCode unchanged. Retrofit converts the reply straight
                // into AllCommonBean, so no Gson step is needed here.
                Call<AllCommonBean> call = lockApi.sendSmsCode(phone,type);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // response.body() is emitted whatever the status. For a non-2xx reply
                        // Retrofit leaves it null, and null is what onNext receives.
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
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }


}
