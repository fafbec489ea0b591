package uidt.net.lock.ui.mvp.model;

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

import uidt.net.lock.app.AppManager;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.MyKeyInfoContract;

/**
 *
 * @Description: 我的钥匙小界面相关数据处理 Model 实现类
 */
public class MyKeyInfoModel implements MyKeyInfoContract.Model {
    /**
     * Sends sendAppMessage and emits the parsed KeyInfos only when the HTTP status is 2xx and the
     * body's "state" field is not 500.
     */
    @Override
    public Observable<KeyInfos> getMsgInfos(final int msgType, final Map<String, String> maps) {
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Call<ResponseBody> call = lockApi.sendAppMessage(msgType, maps);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            try {
                                String str = body.string();
                                // A body that is not JSON, or lacks an integer "state", throws
                                // here and goes to the catch below, which passes the error on.
                                int state = new JSONObject(str).getInt("state");
                                // A state of 500 is logged with the raw body and ends with an error.
                                if(state==500){
                                    Log.e("YJX", "onResponse:=="+str);
                                    subscriber.onError(new Exception("state 500"));
                                }else {
                                    Gson gson = new Gson();
                                    KeyInfos infos = gson.fromJson(str, KeyInfos.class);
                                    subscriber.onNext(infos);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                        } else {
                            // Status 999 calls AppHelper.autoLogin on the activity AppManager
                            // reports as current. Every non-2xx status is then logged with its
                            // message and code, and passed to onError.
                            if (response.code() == 999) {
                                AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                            }
                            Log.e("YJX", "onResponse:请求超时！mykeyinfos=="+response.message()+"=="+ response.code());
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
        }).compose(RxSchedulers.<KeyInfos> io_main());
    }
}
