/*
 * Turns one receiveKey request on LockApi into an RxJava 1 observable for CaptureContract.Model.
 * The request is enqueued when a subscriber attaches, and the Retrofit callback maps the response
 * to subscriber events. Status 200 emits, 999 triggers autoLogin, and other statuses and transport
 * failures become errors; the observable then goes through RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.CaptureContract;

public class CaptureModel implements CaptureContract.Model {
    @Override
    public Observable<AllCommonBean>
    getReceiveKey(String lockid, String useraccount, String authaccount, String startdate, String expireddate, int holdkeynum, int keytype, String qrcode) {
        // Subscribing runs call(), so two subscriptions mean two receiveKey requests.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);

                Call<AllCommonBean> call = service.receiveKey(lockid,useraccount,authaccount,startdate,expireddate,holdkeynum,keytype,qrcode);

                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // 访问网络 回调
                        Log.e("LOCK", "onResponse:fanndfjs=" + response.code());
                        // Every status code is logged above. Statuses other than 200 and 999 go to
                        // onError.
                        if(response.code() == 200){
                            // On 200, the deserialized body is emitted as Retrofit's converter
                            // produced it, and the stream completes.
                            AllCommonBean body = response.body();
                            subscriber.onNext(body);
                            subscriber.onCompleted();
                        }else if(response.code() == 999){
                            // On 999, only autoLogin runs with the top activity; no value or
                            // terminal event is sent.
                            AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                        }else {
                            // The error text is HTTP followed by the status, so a 500 becomes HTTP
                            // 500.
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // Transport failures such as timeouts arrive here; the stack trace is
                        // printed and the throwable is forwarded unchanged.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }

}
