/*
 * Turns three lock-server calls and one local database query into RxJava 1 Observables for
 * MainLockContract.Model. Every method wraps its work in Observable.create, so nothing is sent or
 * queried until something subscribes, and each subscription repeats the work. Each result passes
 * through RxSchedulers.io_main before it reaches the subscriber. The network methods build a
 * LockApi from ApiClient on every call, enqueue the request and turn Retrofit's callback into one
 * onNext followed by onCompleted, or into an onError. getKeyInfos is the exception: it never
 * signals an error and reports any failure as a KeyInfos with state 5.
 */
package uidt.net.lock.ui.fragment.model;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.fragment.contract.MainLockContract;

public class MainLockModel implements MainLockContract.Model {
    @Override
    public Observable<KeyInfos> getKeyInfos(final String userId, final int type, final String yanzhengma) {
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // TextUtils.isEmpty treats null and "" alike, and the download is enqueued only in
                // that case; for any other yanzhengma this method issues no request and the
                // subscriber receives nothing.
                if (TextUtils.isEmpty(yanzhengma)) {
                    lockApi.downloadKeyByType(userId, type).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("LOCK", "onResponse:=query keyInfos code=" + response.code());
                            // Status 200 is parsed and emitted, any other emits an empty state-5
                            // KeyInfos; the code is logged above for every response.
                            if (response.code() == 200) {
                                ResponseBody body = response.body();
                                Gson gson = new Gson();
                                KeyInfos keyInfos = new KeyInfos();
                                try {
                                    // body.string() reads the whole body and can be called only
                                    // once; if reading or Gson parsing throws, the empty KeyInfos
                                    // built just above is what gets emitted.
                                    keyInfos = gson.fromJson(body.string(), KeyInfos.class);
                                } catch (IOException | JsonParseException e) {
                                    e.printStackTrace();
                                }
                                subscriber.onNext(keyInfos);
                                subscriber.onCompleted();
                            } else {
                                // Example: a 404 reply produces message "", an empty data list and
                                // state 5, the same object onFailure builds, so callers must
                                // inspect state because onError is never called.
                                KeyInfos keyInfos = new KeyInfos();
                                keyInfos.setMessage("");
                                keyInfos.setData(new ArrayList<KeyInfos.DataBean>());
                                keyInfos.setState(5);
                                subscriber.onNext(keyInfos);
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Timeouts and other transport failures also complete normally with
                            // the state-5 placeholder; the trace is printed only after the
                            // subscriber has been told.
                            KeyInfos keyInfos = new KeyInfos();
                            List<KeyInfos.DataBean> data = new ArrayList<KeyInfos.DataBean>();
                            keyInfos.setMessage("");
                            keyInfos.setData(data);
                            keyInfos.setState(5);
                            subscriber.onNext(keyInfos);
                            subscriber.onCompleted();
                            t.printStackTrace();
                        }
                    });
                }
            }
        }).compose(RxSchedulers.<KeyInfos>io_main());
    }

    @Override
    public Observable<List<DBLockTable>> getLockAllInfos(final BriteDatabase dbBrite, final String userId) {
        return Observable.create(new Observable.OnSubscribe<List<DBLockTable>>() {
            @Override
            public void call(final Subscriber<? super List<DBLockTable>> subscriber) {
                // LockDao supplies an Observable of SqlBrite.Query; each Query it emits is run
                // into a new Cursor, mapped into a fresh list and pushed as onNext then
                // onCompleted.
                LockDao.queryLocksByKeyHolder(dbBrite, userId).subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        List<DBLockTable> alllist = new ArrayList<DBLockTable>();
                        // moveToNext starts before the first row, so a holder with no locks leaves
                        // the loop at once and an empty list, not null, is emitted.
                        while (cursor.moveToNext()) {
                            DBLockTable table = new DBLockTable();
                            // Twenty-one columns are read by exact name; getColumnIndex returns -1
                            // for a name the query does not return, and the getter then fails
                            // rather than yielding a default.
                            table.setOpenCount(cursor.getInt(cursor.getColumnIndex("OPENCOUNT")));
                            table.setDianLiang(cursor.getString(cursor.getColumnIndex("DIANLIANG")));
                            table.setOpenMode(cursor.getInt(cursor.getColumnIndex("OPENMODE")));
                            table.setKeyState(cursor.getInt(cursor.getColumnIndex("KEYSTATE")));
                            table.setUserAccount(cursor.getString(cursor.getColumnIndex("USERACCOUNT")));
                            table.setKeyID(cursor.getString(cursor.getColumnIndex("KEYID")));
                            table.setAuthAccount(cursor.getString(cursor.getColumnIndex("AUTHACCOUNT")));
                            table.setDetailAddr(cursor.getString(cursor.getColumnIndex("DETAILADDR")));
                            table.setRegionAddr(cursor.getString(cursor.getColumnIndex("REGIONADDR")));
                            table.setKeyType(cursor.getInt(cursor.getColumnIndex("KEYTYPE")));
                            table.setEnableFlag(cursor.getInt(cursor.getColumnIndex("ENABLEFLAG")));
                            table.setOpenPwd(cursor.getString(cursor.getColumnIndex("OPENPWD")));
                            table.setUserRole(cursor.getInt(cursor.getColumnIndex("USERROLE")));
                            table.setAuthTime(cursor.getString(cursor.getColumnIndex("AUTHTIME")));
                            table.setHoldKeyNum(cursor.getInt(cursor.getColumnIndex("HOLDKEYNUM")));
                            table.setApplyTime(cursor.getString(cursor.getColumnIndex("APPLYTIME")));
                            table.setLockID(cursor.getString(cursor.getColumnIndex("LOCKID")));
                            table.setMemo(cursor.getString(cursor.getColumnIndex("MEMO")));
                            table.setExpiredDate(cursor.getString(cursor.getColumnIndex("EXPIREDDATE")));
                            table.setStartDate(cursor.getString(cursor.getColumnIndex("STARTDATE")));
                            table.setLockname(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
                            alllist.add(table);
                        }
                        // Closing before emitting means subscribers hold only the copied
                        // DBLockTable objects, never the cursor.
                        cursor.close();
                        subscriber.onNext(alllist);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<DBLockTable>>io_main());
    }

    @Override
    public Observable<QueryKeyCounts> getKeysCounts(final String account) {
        return Observable.create(new Observable.OnSubscribe<QueryKeyCounts>() {
            @Override
            public void call(final Subscriber<? super QueryKeyCounts> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // Unlike getKeyInfos, every failure here, including a bad status, reaches the
                // subscriber through onError.
                lockApi.queryKeyCount(account).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        // Retrofit leaves body() null for replies outside 200 to 299, so a 500
                        // reply becomes IOException("HTTP 500") without any parse attempt.
                        if (body == null) {
                            subscriber.onError(new IOException("HTTP " + response.code()));
                            return;
                        }
                        Gson gson = new Gson();
                        try {
                            QueryKeyCounts keyCounts = gson.fromJson(body.string(), QueryKeyCounts.class);
                            subscriber.onNext(keyCounts);
                            subscriber.onCompleted();
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<QueryKeyCounts>io_main());
    }

    @Override
    public Observable<AllCommonBean> getSmsResult(final String phoneNum, final int type) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // This call is typed Callback<AllCommonBean>, so Retrofit converts the body itself
                // and no Gson step appears here.
                lockApi.sendSmsCode(phoneNum, type).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // Every HTTP status arrives in onResponse; for a non-2xx reply body() is
                        // null and that null is emitted before onCompleted.
                        AllCommonBean smsResult = response.body();
                        subscriber.onNext(smsResult);
                        subscriber.onCompleted();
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
}
