/*
 * Serves NewLockContract.Model with three server calls and three local database reads, each
 * exposed as an RxJava 1 Observable built with Observable.create and finished with
 * RxSchedulers.io_main. The network methods create a LockApi through ApiClient per subscription
 * and enqueue the call; onFailure always becomes onError, while onResponse emits whatever body it
 * got without checking the status. The database methods subscribe to a LockDao query observable,
 * run each emitted SqlBrite.Query, copy every cursor row into a bean and emit the whole list
 * before completing. Lock rows and open records are looked up by key id here, not by holder.
 */
package uidt.net.lock.ui.fragment.model;

import android.database.Cursor;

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
import uidt.net.lock.bean.DBLockRecord;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.fragment.contract.NewLockContract;

public class NewLockModel implements NewLockContract.Model {
    @Override
    public Observable<AllCommonBean> getEnableKeyId(final String userAccount, final int enableFlag) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // userAccount and enableFlag are passed positionally to returnKeyState, the same
                // endpoint NormalKeyModel calls with keyId and keyState.
                lockApi.returnKeyState(userAccount, enableFlag).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // No status check is made: a non-2xx reply leaves body() null, and that
                        // null is emitted followed by onCompleted.
                        AllCommonBean commonBean = response.body();
                        subscriber.onNext(commonBean);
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

    @Override
    public Observable<List<DBLockTable>> getLockAllInfos(final BriteDatabase dbBrite, final String keyId) {
        return Observable.create(new Observable.OnSubscribe<List<DBLockTable>>() {
            @Override
            public void call(final Subscriber<? super List<DBLockTable>> subscriber) {
                // Each Query emitted by queryLocksByKeyId is run once into a fresh cursor; every
                // emission produces a new list followed by onCompleted.
                LockDao.queryLocksByKeyId(dbBrite, keyId).subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        List<DBLockTable> alllist = new ArrayList<DBLockTable>();
                        // An empty result leaves this loop immediately and an empty list is
                        // emitted.
                        while (cursor.moveToNext()) {
                            DBLockTable table = new DBLockTable();
                            // Twenty columns are copied by exact name; LOCKNAME is not read here,
                            // so setLockname is never called, unlike in MainLockModel's holder
                            // query. getColumnIndex returns -1 for an absent column and the getter
                            // then fails.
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
                            alllist.add(table);
                        }
                        // The cursor is closed before emission, so subscribers only ever hold
                        // detached DBLockTable copies.
                        cursor.close();
                        subscriber.onNext(alllist);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<DBLockTable>>io_main());
    }

    @Override
    public Observable<List<DBLockTable>> getHuaLockAllInfos(final BriteDatabase dbBrite, final String keyId) {
        return Observable.create(new Observable.OnSubscribe<List<DBLockTable>>() {
            @Override
            public void call(final Subscriber<? super List<DBLockTable>> subscriber) {
                // This body matches getLockAllInfos line for line: the same queryLocksByKeyId
                // call, the same twenty columns and the same emission order. Editing one mapping
                // does not change the other, so results for the same keyId stay equal only while
                // both are kept in step.
                LockDao.queryLocksByKeyId(dbBrite, keyId).subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        List<DBLockTable> alllist = new ArrayList<DBLockTable>();
                        while (cursor.moveToNext()) {
                            DBLockTable table = new DBLockTable();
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
                            alllist.add(table);
                        }
                        cursor.close();
                        subscriber.onNext(alllist);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<DBLockTable>>io_main());
    }

    @Override
    public Observable<AllCommonBean> getUpLock(final String lkid, final String account, final int openmode,
                                               final String opentime, final int openresult) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // Arguments go to insertOpenLockRecord in the order lkid, account, openmode,
                // opentime, openresult; opentime is forwarded as the caller's string without any
                // formatting here.
                lockApi.insertOpenLockRecord(lkid, account, openmode, opentime, openresult).enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // As in getEnableKeyId, any status reaches this point and a non-2xx reply
                        // emits a null body.
                        AllCommonBean commonBean = response.body();
                        subscriber.onNext(commonBean);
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

    @Override
    public Observable<List<DBLockRecord>> getLockRecords(final BriteDatabase dbBrite, final String keyId) {
        return Observable.create(new Observable.OnSubscribe<List<DBLockRecord>>() {
            @Override
            public void call(final Subscriber<? super List<DBLockRecord>> subscriber) {
                // Records are fetched by key id from queryLockRecordsByKeyId and handled the same
                // way as lock rows: run, copy, close, emit, complete.
                LockDao.queryLockRecordsByKeyId(dbBrite, keyId).subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        List<DBLockRecord> dbLockRecordlist = new ArrayList<DBLockRecord>();
                        while (cursor.moveToNext()) {
                            DBLockRecord dbLockRecord = new DBLockRecord();
                            // Five columns per row are read: USERID, DATETIME, LOCKNAME and KEYID
                            // as strings and OPENCOUNT as an int; a column missing from the query
                            // makes getColumnIndex return -1 and the getter fail.
                            dbLockRecord.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
                            dbLockRecord.setDateTime(cursor.getString(cursor.getColumnIndex("DATETIME")));
                            dbLockRecord.setLockName(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
                            dbLockRecord.setKeyID(cursor.getString(cursor.getColumnIndex("KEYID")));
                            dbLockRecord.setOpenCount(cursor.getInt(cursor.getColumnIndex("OPENCOUNT")));
                            dbLockRecordlist.add(dbLockRecord);
                        }
                        // Closing before emitting keeps the cursor out of subscriber code.
                        cursor.close();
                        subscriber.onNext(dbLockRecordlist);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<DBLockRecord>>io_main());
    }

    @Override
    public Observable<NetHouseInfos> getHouseInfos(final String keyId, final String keyHolder) {
        return Observable.create(new Observable.OnSubscribe<NetHouseInfos>() {
            @Override
            public void call(final Subscriber<? super NetHouseInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                // The reply is taken as a raw ResponseBody and parsed here with Gson.
                lockApi.queryHouse(keyId,keyHolder).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        Gson gson = new Gson();
                        // This empty NetHouseInfos is the fallback: it stays in place when body()
                        // is null, as for any non-2xx reply, or when reading or parsing throws.
                        NetHouseInfos houseInfos = new NetHouseInfos();
                        try {
                            if (body != null) {
                                houseInfos = gson.fromJson(body.string(), NetHouseInfos.class);
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }finally {
                            subscriber.onNext(houseInfos);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures, such as no connection or a timeout, are printed and
                        // forwarded.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<NetHouseInfos>io_main());
    }
}
