/*
 * Requests records from LockApi.queryRecord with a user id, lock id, start, limit and tableParam,
 * and maps the JSON reply with Gson into one NetLockRecord. The Retrofit callback is bridged into
 * a cold Observable composed with RxSchedulers.io_main(), so each subscription sends its own
 * request.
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

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.NetLockRecord;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.ui.mvp.contract.LockRecordContract;

public class LockRecordModel implements LockRecordContract.Model {


    @Override
    public Observable<NetLockRecord> getNetOpenLockRecord(final String userId, final String lockId, final int start, final int limit, final String tableParam) {

        return Observable.create(new Observable.OnSubscribe<NetLockRecord>() {
            @Override
            public void call(final Subscriber<? super NetLockRecord> subscriber) {
                ApiClient.createService(LockApi.class).queryRecord(userId, lockId, start, limit, tableParam).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly 200 emits a record. Other statuses and transport failures end
                        // in onError.
                        if (response.code() == 200){
                            ResponseBody responseBody = response.body();
                            Gson gson = new Gson();
                            // If reading the body throws IOException, this default-constructed
                            // record is what gets emitted, because that catch only prints the
                            // trace and falls through to onNext.
                            NetLockRecord messageBean = new NetLockRecord();
                            try {
                                String resStr = responseBody.string();
                                // No state field is checked here; any reply that Gson can map is
                                // emitted as it is.
                                messageBean = gson.fromJson(resStr, NetLockRecord.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JsonParseException e) {
                                subscriber.onError(e);
                                return;
                            }
                            subscriber.onNext(messageBean);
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
        }).compose(RxSchedulers.io_main());
    }
}
