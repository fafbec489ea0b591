/*
 * Uploads a log through LockApi.uploadLog and turns the reply into an AllCommonBean. Server and
 * HTTP problems are reported as a value through onNext, not through onError. A server state of 500
 * gives a bean built with 500 as its second argument. Statuses other than 200 and 999, and
 * transport failures, give a bean built with 1000. The request runs only on subscription, and the
 * Observable is composed with RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import com.google.gson.Gson;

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
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.MyContract;

/**
 *
 * @Description: 我的界面通用相关数据处理 Model 实现类
 */
public class MyModel implements MyContract.Model{

    @Override
    public Observable<AllCommonBean> getUpLogInfos(final String phonetype, final String base64str, final String useraccount) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // phonetype, base64str and useraccount are passed to uploadLog unchanged.
                Call<ResponseBody> call = lockApi.uploadLog(phonetype, base64str, useraccount);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly status 200 reads the body. Other 2xx codes fall through to
                        // the last branch.
                        if (response.code() == 200) {
                            ResponseBody body = response.body();
                            try {
                                String str = body.string();
                                // The body is read once into str, and that same text is used for
                                // both the state check and Gson. For example, state 0 takes the
                                // else branch and the whole body is parsed.
                                int state = new JSONObject(str).getInt("state");
                                if(state==500){//服务器数据处理出错
                                    Log.e("YJX", "onResponse:=="+str);
                                    AllCommonBean allbeans = new AllCommonBean("内部错误", 500, "");
                                    subscriber.onNext(allbeans);
                                    subscriber.onCompleted();

                                }else {
                                    Gson gson = new Gson();
                                    AllCommonBean allBean = gson.fromJson(str, AllCommonBean.class);
                                    subscriber.onNext(allBean);
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(response.code() == 999){
                            AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                        }else{
                            // For example, a 404 reply emits a bean built with 1000 and then
                            // completes, so the subscriber sees a value rather than an error.
                            AllCommonBean allBean = new AllCommonBean("其他错误", 1000, "");
                            subscriber.onNext(allBean);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // A timeout or a lost connection is reported the same way as a non-200
                        // status, with a bean built with 1000.
                        AllCommonBean allBean = new AllCommonBean("其他错误", 1000, "");
                        subscriber.onNext(allBean);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<AllCommonBean> io_main());
    }
}
