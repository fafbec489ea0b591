/*
 * Looks up data for a list of strings with one queryAddNoOfLockList request. Gson serializes the
 * list to a JSON array, and the JSON reply is parsed into AddrNumByLockBean. The reply's "state"
 * field only decides which log call runs, and the parsed bean is emitted for any state. Non-200
 * statuses, unreadable bodies and transport failures end in onError. The request starts only on
 * subscription.
 */
package uidt.net.lock.ui.mvp.model;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import lock.open.com.common.log.LogFacade;

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AddrNumByLockBean;
import uidt.net.lock.ui.mvp.contract.SearchFdBleContract;

/**
 *
 * @Description: 搜索蓝牙锁 Model 实现类
 */
public class SearchFdBleModel implements SearchFdBleContract.Model{
    @Override
    public Observable<AddrNumByLockBean> getAllInfosByLockId(List<String> strLists){
        final List<String> strLists1=strLists;
        return Observable.create(new Observable.OnSubscribe<AddrNumByLockBean>() {
            @Override
            public void call(final Subscriber<? super AddrNumByLockBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Gson gson = new Gson();
                // For example, the list A1, B2 is sent as the single string ["A1","B2"], and an
                // empty list is sent as [].
                Call<ResponseBody> call = lockApi.queryAddNoOfLockList(gson.toJson(strLists1));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only exactly 200 parses the body. For example, 201 or 404 logs the code
                        // and ends with an exception naming it.
                        if (response.code() == 200) {
                            ResponseBody body = response.body();
                            try {
                                String str = body.string();
                                // A non-JSON body or a missing "state" throws here and is caught
                                // below and sent as an error.
                                int stateCode = new JSONObject(str).getInt("state");
                                // Any state other than 0 logs the HTTP code, not the state, and
                                // is passed on so that the screen shows its message.
                                if(stateCode==0) {
                                    // On state 0, the full body is logged at error level before it
                                    // is parsed.
                                    Log.e("YJX", "queryAddNoOfLockList:=json=" + str);
                                    Gson gson = new Gson();
                                    AddrNumByLockBean infos = gson.fromJson(str, AddrNumByLockBean.class);
                                    subscriber.onNext(infos);
                                    subscriber.onCompleted();
                                }else {
                                    LogFacade.error("YJX", "queryAddNoOfLockList=" + response.code());
                                    // The body is parsed into the same bean type as in the state 0
                                    // branch, so any state reaches the subscriber the same way,
                                    // through onNext.
                                    subscriber.onNext(new Gson().fromJson(str, AddrNumByLockBean.class));
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else{
                            LogFacade.error("YJX", "queryAddNoOfLockList=" + response.code());
                            subscriber.onError(new Exception("queryAddNoOfLockList code=" + response.code()));

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // No HTTP status exists here, so the Throwable is passed on as is.
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<AddrNumByLockBean> io_main());
    }

}
