/*
 * Wraps four LockApi calls, queryHouse, bindLockToHouse, receiveLock and insertLockAndHouse, each
 * in its own Observable; subscribing creates a service and enqueues the request. The first three
 * read the raw body once, test its JSON "state" with org.json, and only then map the same text
 * with Gson. The fourth accepts any 2xx and maps directly, without a state test. The methods share
 * no state, so they can be called in any order, and every result is composed with
 * RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.LingQuLockContract;

/**
 * The methods follow one pattern. A Retrofit callback is bridged into a cold Observable that emits
 * one parsed bean and completes. Transport and parse errors, a state of 500 and a status other than
 * 200 or 999 are passed to onError; a 999 starts the auto-login and emits nothing.
 */
public class LingQuLockModel implements LingQuLockContract.Model{


    @Override
    public Observable<NetHouseInfos> getHouseInfos(final String authAccount, final String lockId) {
        return Observable.create(new Observable.OnSubscribe<NetHouseInfos>() {
            @Override
            public void call(final Subscriber<? super NetHouseInfos> subscriber) {
                ApiClient.createService(LockApi.class).queryHouse(authAccount, lockId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly 200 with a JSON "state" other than 500 emits. 999 triggers
                        // autoLogin, and every other status goes to onError.
                        if (response.code() == 200){
                            ResponseBody responseBody = response.body();
                            try {
                                String resStr = responseBody.string();
                                if (new org.json.JSONObject(resStr).getInt("state") == 500){
                                    Log.e("LockLog", "onResponse:==" + resStr);
                                    subscriber.onError(new Exception("state 500"));
                                }else {
                                    Gson gson = new Gson();
                                    // Every state value except 500 counts as success. For example,
                                    // a state of 400 is still mapped to NetHouseInfos and emitted.
                                    NetHouseInfos messageBean = gson.fromJson(resStr, NetHouseInfos.class);
                                    subscriber.onNext(messageBean);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }else if (response.code() == 999){
                            // On 999 only autoLogin runs, on the activity AppManager reports as
                            // current. The subscriber gets neither onNext nor onError nor
                            // onCompleted from this request.
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        }else {
                            // Any status other than 200 and 999 lands here; for example, 201 or
                            // 204 ends as "HTTP 201" or "HTTP 204".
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

    /**
     * All five strings go to bindLockToHouse unchanged and in this order. The reply is mapped to
     * AllCommonBean only when its state is not 500.
     */
    @Override
    public Observable<AllCommonBean> houseBindLock(final String houseid, final String lockid, final String lockname, final String installname, final String installaddress) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class).bindLockToHouse(houseid, lockid, lockname, installname, installaddress).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The status is logged for every response, including the non-200 ones.
                        LogFacade.error("LockLog", "HOUSE BIND LOCK CODE = " + response.code());
                        if (response.code() == 200){
                            ResponseBody responseBody = response.body();
                            try {
                                String resStr = responseBody.string();
                                if (new org.json.JSONObject(resStr).getInt("state") == 500){
                                    // The Exception passed on carries only the text "state 500",
                                    // so this log line is where the full body shows.
                                    Log.e("LockLog", "HOUSE BIND LOCK error:=" + resStr);
                                    subscriber.onError(new Exception("state 500"));
                                }else {
                                    Gson gson = new Gson();
                                    AllCommonBean messageBean = gson.fromJson(resStr, AllCommonBean.class);
                                    subscriber.onNext(messageBean);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }else if (response.code() == 999){
                            // As in getHouseInfos, 999 triggers autoLogin and leaves the
                            // subscriber without any event.
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        }else {
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        t.printStackTrace();
                        // A failure of the connection itself reaches onError as the original
                        // Throwable, not wrapped.
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<FdLoginBean> getFdLoginInfos(final String lockid, final String useraccount, final String houseid, final String lockname) {
        return Observable.create(new Observable.OnSubscribe<FdLoginBean>() {
            @Override
            public void call(final Subscriber<? super FdLoginBean> subscriber) {
                ApiClient.createService(LockApi.class).receiveLock(lockid, useraccount, houseid, lockname).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly 200 reads the body. This method splits the read and the
                        // parse into two try blocks, so their failures take different routes.
                        if (response.code() == 200){
                            ResponseBody responseBody = response.body();
                            // If reading fails, resStr stays empty. That is not a JSON object, so
                            // the parse below throws JSONException, which is passed to onError.
                            String resStr = "";
                            try {

                                resStr = responseBody.string();
                                // The raw body is logged before the state check, so it appears in
                                // the log for success and state-500 replies alike.
                                Log.e("LockLog", "onResponse:=-=" + resStr);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // This second block catches only JSONException and JsonParseException,
                            // the errors that the org.json state read and the Gson mapping throw
                            // for bad text.
                            try {
                                if (new org.json.JSONObject(resStr).getInt("state") == 500) {
                                    Log.e("LockLog", "onResponse:==" + resStr);
                                    subscriber.onError(new Exception("state 500"));
                                } else {
                                    Gson gson = new Gson();
                                    // Gson maps the same text that passed the state test. A
                                    // JsonParseException from a malformed field reaches onError
                                    // through the catch below.
                                    FdLoginBean messageBean = gson.fromJson(resStr, FdLoginBean.class);
                                    subscriber.onNext(messageBean);
                                    subscriber.onCompleted();
                                }
                            } catch (JSONException | JsonParseException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                        }else if (response.code() == 999){
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        }else {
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
    public Observable<AllCommonBean> requestLockAndHouseInfoPresenter(final String userId, final String lockId, final String address, final String doorNumber) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class).insertLockAndHouse(userId, lockId, address, doorNumber).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any 2xx emits without a "state" check. If reading the body throws
                        // IOException, it is passed to onError.
                        if (response.isSuccessful()){
                            Gson gson = new Gson();
                            // This placeholder is either replaced by the Gson result or abandoned
                            // by the early return, so it never reaches onNext itself.
                            AllCommonBean bean = new AllCommonBean();
                            try {
                                String resStr = response.body().string();
                                // The raw reply is logged before mapping, whether or not it
                                // parses.
                                LogFacade.error("===LockDebug===", "request house lock str:" + resStr);
                                // Together with IOException from the read, a JsonParseException
                                // from malformed JSON is the only error this try turns into
                                // onError.
                                bean = gson.fromJson(resStr, AllCommonBean.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                // Returning here keeps onNext and onCompleted from following the
                                // onError.
                                return;
                            }
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        }else {
                            // 999 runs autoLogin without signalling the subscriber. Every other
                            // non-2xx code is logged and ends in onError.
                            if (response.code() == 999){
                                AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                            }else {

                                LogFacade.error("LockLog", "fdregistinfo=" + response.code());
                                subscriber.onError(new Exception("HTTP " + response.code()));
                            }
                            // The error body is logged only after the subscriber has been
                            // signalled. A failure to read it is just printed, so it cannot change
                            // what the subscriber received.
                            try {
                                // An unsuccessful response carries its content in the error body
                                Log.e("===LockDebug===", "res:" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Transport failures are passed to the subscriber as an error.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Unlike the other methods here, the Throwable is not printed before it is
                        // passed on.
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }
}
