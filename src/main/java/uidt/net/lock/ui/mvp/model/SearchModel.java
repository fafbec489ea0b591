/*
 * Queries the server through LockApi for house data by user id and address, and for lock data by a
 * single string. Each raw JSON reply is parsed with Gson into NetHouseInfos or NetLockInfos.
 * getHouseInfos emits for a reply that carries a body, and getLockInfos emits only for status 200.
 * When reading or parsing fails, each emits a default instance instead of an error, while
 * transport failures go to onError. Requests are made only once the returned Observable is
 * subscribed.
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

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.ui.mvp.contract.SearchContract;

/**
 *
 * @Description: 搜索蓝牙锁 Model 实现类
 */
public class SearchModel implements SearchContract.Model {
    /**
     * Fetches house data for userId and addr, and emits a NetHouseInfos for any response that
     * reaches onResponse with a body; otherwise the subscriber gets an error.
     */
    @Override
    public Observable<NetHouseInfos> getHouseInfos(String userId, String addr) {
        final String lockUserId = userId;
        final String reAddress = addr;
        return Observable.create(new Observable.OnSubscribe<NetHouseInfos>() {
            @Override
            public void call(final Subscriber<? super NetHouseInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // userId and addr go to queryHouse in that order, through the captured copies
                // lockUserId and reAddress.
                Call<ResponseBody> call = lockApi.queryHouse(lockUserId, reAddress);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        // Retrofit gives a null body for non-2xx replies and for 204 or 205, so
                        // those go to onError here. For example, a 404 ends with "HTTP 404".
                        if (body == null) {
                            subscriber.onError(new IOException("HTTP " + response.code()));
                            return;
                        }
                        Gson gson = new Gson();
                        // The finally emits this default when reading or parsing fails.
                        NetHouseInfos infos = new NetHouseInfos();
                        try {
                            infos = gson.fromJson(body.string(), NetHouseInfos.class);
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }finally {
                            // Because emission is in finally, onNext and onCompleted run on every
                            // path; a Gson parse exception from fromJson is caught above.
                            subscriber.onNext(infos);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<NetHouseInfos> io_main());
    }


    @Override
    public Observable<NetLockInfos> getLockInfos(String addr) {
        // The single argument addr is captured as lockUserId, and it is the only value sent to
        // queryLock.
        final String lockUserId = addr;
        return Observable.create(new Observable.OnSubscribe<NetLockInfos>() {
            @Override
            public void call(final Subscriber<? super NetLockInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Call<ResponseBody> call = lockApi.queryLock(lockUserId);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly 200 emits. All other statuses signal an error.
                        if(response.code()==200) {
                            ResponseBody body = response.body();
                            Gson gson = new Gson();
                            // As in getHouseInfos, a read or parse failure leaves this default
                            // instance to be emitted.
                            NetLockInfos infos = new NetLockInfos();
                            try {
                                infos = gson.fromJson(body.string(), NetLockInfos.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                            subscriber.onNext(infos);
                            subscriber.onCompleted();
                        } else {
                            // For example, a 500 reply ends with an IOException reading "HTTP
                            // 500", and the body is never read.
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // Transport failures reach the subscriber unchanged.
                        subscriber.onError(t);
                    }
                });
            }
        });
    }
}
