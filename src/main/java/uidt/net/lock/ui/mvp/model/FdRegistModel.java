/*
 * Serves FdRegistContract.Model with network and local-database data exposed as RxJava 1
 * observables. getHouseInfos and getFdLoginInfos enqueue LockApi calls typed as ResponseBody and
 * parse the text with Gson into NetHouseInfos or FdLoginBean. getFdRegistInfos reads stored login
 * rows from a BriteDatabase through LockDao. Each of these does its work inside OnSubscribe, so
 * each subscription triggers its own request or query, and the results go through
 * RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBfdLoginInfo;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.FdRegistContract;

/**
 * 描述：电子锁注册
 */

public class FdRegistModel implements FdRegistContract.Model {
    @Override
    public Observable<NetHouseInfos> getHouseInfos(String authAccount, String lockId) {
        return Observable.create(new Observable.OnSubscribe<NetHouseInfos>() {
            @Override
            public void call(final Subscriber<? super NetHouseInfos> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // queryHouse takes the account and the lock id. The response is read as raw text
                // so Gson can map it onto NetHouseInfos.
                Call<ResponseBody> call =  service.queryHouse(authAccount,lockId);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        //访问网络 回调
                        ResponseBody body = response.body();
                        // Retrofit's body() is null for non-2xx responses, so this check turns any
                        // such status into an IOException carrying the code, such as HTTP 403.
                        if (body == null) {
                            subscriber.onError(new IOException("HTTP " + response.code()));
                            return;
                        }
                        Gson gson = new Gson();
                        try {
                            // body.string() reads the whole body once, and Gson maps the resulting
                            // JSON onto NetHouseInfos.
                            NetHouseInfos param = gson.fromJson(body.string(), NetHouseInfos.class);
                            subscriber.onNext(param);
                            subscriber.onCompleted();
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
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
    public Observable<AllCommonBean> getLoginInfos(String username, String userpwd, int type) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
            }
        }).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<FdLoginBean> getFdLoginInfos(String lockid, String useraccount, String houseid, String lockname) {
        return Observable.create(new Observable.OnSubscribe<FdLoginBean>() {
            @Override
            public void call(final Subscriber<? super FdLoginBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // This is the receiveLock endpoint also used by FdRegistInfoModel, here called
                // with lockid, useraccount, houseid and lockname. Its raw body is parsed into
                // FdLoginBean.
                Call<ResponseBody> call =  service.receiveLock(lockid,useraccount,houseid,lockname);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Every response is logged with its code, message and success flag before
                        // the status is tested.
                        LogFacade.error("LOCK","onResponse:=="+response.code()+"=="+response.message()+"=="+response.isSuccessful());
                        // Only an exact 200 is parsed; other 2xx statuses fall to the error
                        // branch.
                        if(response.code() == 200){
                            ResponseBody body = response.body();
                            Gson gson = new Gson();
                            // The bean starts as an empty FdLoginBean. If reading the body throws,
                            // the error is passed to the subscriber and nothing is emitted.
                            FdLoginBean param = new FdLoginBean();
                            try {
                                String s = body.string();
                                // The JSON length is logged before parsing. The string is read
                                // once and reused for Gson.
                                LogFacade.error("LOCK","JSON length=="+s.length());
                                param = gson.fromJson(s, FdLoginBean.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }
                            // This line is reached only when parsing did not throw, so param holds
                            // the Gson result here.
                            subscriber.onNext(param);
                            subscriber.onCompleted();
                        }
                        else if(response.code() == 999) {
                            // 999 only triggers autoLogin; the subscriber is not signalled.
                            AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                        }
                        else
                            {
                            LogFacade.error("LOCK", "ADDLOCKMODEL=" + response.code());
                            // The error message is HTTP plus the code, while the log line above
                            // uses a different prefix.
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
    public Observable<List<DBfdLoginInfo>> getFdRegistInfos(BriteDatabase db, String macAddress) {
        // The records come from LockDao.queryFdLoginRecords on the BriteDatabase passed in.
        return Observable.create(new Observable.OnSubscribe<List<DBfdLoginInfo>>() {
            @Override
            public void call(final Subscriber<? super List<DBfdLoginInfo>> subscriber) {
                // A SqlBrite query re-emits whenever its table changes. take(1) keeps only the
                // first snapshot, so the outer stream emits one list and completes.
                LockDao.queryFdLoginRecords(db)
                        .take(1)
                        .subscribe(new Action1<SqlBrite.Query>() {
                            @Override
                            public void call(SqlBrite.Query query) {
                                // The first query emission is turned into a list of all rows, and
                                // an empty table yields an empty list.
                                Cursor cursor = query.run();
                                List<DBfdLoginInfo> data = new ArrayList<>();
                                try {
                                // Each row becomes one DBfdLoginInfo, with each column index
                                // looked up by name on every pass.
                                while (cursor.moveToNext()) {
                                    DBfdLoginInfo info = new DBfdLoginInfo();
                                    info.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
                                    info.setHomeAddress(cursor.getString(cursor.getColumnIndex("HOMEADDRESS")));
                                    info.setSheBaoName(cursor.getString(cursor.getColumnIndex("SHENBAONAME")));
                                    info.setLockName(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
                                    info.setLockReName(cursor.getString(cursor.getColumnIndex("LOCKRENAME")));
                                    info.setMacAddress(cursor.getString(cursor.getColumnIndex("MACADDRESS")));
                                    info.setFdPwd(cursor.getString(cursor.getColumnIndex("FDPWD")));
                                    data.add(info);
                                }
                                } finally {
                                    // The cursor is closed even if a getter throws, and before the
                                    // list is emitted.
                                    cursor.close();
                                }
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }

}
