/*
 * Three server requests for the SendKnot screen, each wrapped in an RxJava Observable that starts
 * its call on subscription. getSendKnotInfos and getApplyKeyUpPic read the raw ResponseBody, check
 * a numeric "state" field in the JSON, and then map the text with Gson to a bean. getEnableKeyId
 * lets Retrofit convert the body. In all three, HTTP 200 is the only status that can emit a value,
 * 999 calls AppHelper.autoLogin with the current activity, and any other status ends in an
 * IOException naming the code. The methods share no fields.
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import java.io.IOException;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BleKnotApplyBean;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.SendKnotContract;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class SendKnotModel implements SendKnotContract.Model {

    @Override
    public Observable<BleKnotApplyBean> getSendKnotInfos(final String lockid, final String useraccount, final String authaccount, final String startdate, final String expireddate, final int holdkeynum, final int openmode, final int keytype, final int certtype, final String certid, final String certfrontpic, final String certbackpic, final String keyholder) {
        return Observable.create(new Observable.OnSubscribe<BleKnotApplyBean>() {
            @Override
            public void call(final Subscriber<? super BleKnotApplyBean> subscriber) {
                ApiClient.createService(LockApi.class).applyKeyBle(lockid, useraccount, authaccount, startdate, expireddate, holdkeynum, openmode, keytype, certtype, certid, certfrontpic, certbackpic, keyholder).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e("YJX","onResponse:==-="+response.code());
                        if(response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            try {
                                // string() reads and closes the body, so the text is kept in
                                // result and reused for both the state check and the Gson mapping.
                                String result = responseBody.string();
                                JSONObject object = new JSONObject(result);
                                // getInt throws JSONException when "state" is missing or not a
                                // number. The catch below then passes it on as an error.
                                int statue = object.getInt("state");
                                // A state of 500 is logged and passed on as an error. Any other
                                // state is mapped and passed on.
                                if(statue == 500) {
                                    Log.e("YJX","onResponse:=="+result);
                                    // The error message is the whole response text. For example, a
                                    // reply of {"state":500,...} reaches the subscriber as an
                                    // Exception whose message is that JSON.
                                    subscriber.onError(new Exception(result));
                                } else {
                                    LogFacade.error("YJX","UUUUUUU====="+result);
                                    BleKnotApplyBean bean = new Gson().fromJson(result, BleKnotApplyBean.class);
                                    subscriber.onNext(bean);
                                    subscriber.onCompleted();

                                }
                            } catch (Exception e) {
                                // Read, JSON and Gson errors all end here and are passed on as an
                                // error.
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                        } else if(response.code() == 999) {
                            // On 999 only autoLogin runs, and this call sends the subscriber
                            // neither a value nor an error.
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        } else {
                            // Any other status, for example 403, ends as an IOException with the
                            // message "HTTP 403".
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure passes its Throwable through unchanged.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<BleKnotApplyBean>io_main());
    }

    @Override
    public Observable<AllCommonBean> getEnableKeyId(final String keyId, final int flag) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class).returnKeyState(keyId, flag).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        if(response.code() == 200) {
                            AllCommonBean bean = response.body();
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        } else if(response.code() == 999) {
                            // As in getSendKnotInfos, 999 starts auto-login without ending the
                            // stream.
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        } else {
                            subscriber.onError(new IOException("HTTP " + response.code()));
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

    @Override
    public Observable<AllCommonBean> getApplyKeyUpPic(final String keyId, final String userAccount, final String certfrontpic, final String certbackpic) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                // Uses the same "state" check as getSendKnotInfos, and catches IOException,
                // JSONException and Gson's unchecked JsonParseException.
                ApiClient.createService(LockApi.class).applyKeyUploadPicture(keyId, userAccount, certfrontpic, certbackpic).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e("YJX","onResponse:==applyPic="+response.code());
                        if(response.code() == 200) {
                            try {
                                String result = response.body().string();
                                JSONObject object = new JSONObject(result);
                                int statue = object.getInt("state");
                                if(statue == 500) {
                                    Log.e("YJX","onResponse:=="+result);
                                    // A state of 500 sends the raw JSON text as the error message.
                                    // Any other value, such as 0 or 200, is mapped by Gson and
                                    // emitted.
                                    subscriber.onError(new Exception(result));
                                } else {
                                    AllCommonBean bean = new Gson().fromJson(result, AllCommonBean.class);
                                    subscriber.onNext(bean);
                                    subscriber.onCompleted();
                                }
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if(response.code() == 999) {
                            // A 999 status only triggers autoLogin with the current activity.
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        } else {
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure passes its original Throwable to onError.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean>io_main());
    }


}
