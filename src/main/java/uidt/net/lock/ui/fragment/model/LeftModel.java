/*
 * Implements LeftContract.Model. It reads the lock rows held by a key holder and the user's role
 * from the local database through LockDao, and it fetches house details over HTTP with Retrofit
 * and parses them with Gson. Each method wraps its source in Observable.create, calls onNext and
 * then onCompleted (or onError on a network failure), and applies RxSchedulers.io_main before
 * returning, so callers only need to subscribe.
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
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.fragment.contract.LeftContract;

public class LeftModel implements LeftContract.Model {
    @Override
    public Observable<List<DBLockTable>> getLockInfos(final BriteDatabase db, final String keyHolder) {
        return Observable.create(new Observable.OnSubscribe<List<DBLockTable>>() {
            @Override
            public void call(final Subscriber<? super List<DBLockTable>> subscriber) {
                // Runs the cursor and builds the list inside the query callback. A cursor with no
                // rows gives an empty list, which is still emitted.
                LockDao.queryLocksByKeyHolder(db, keyHolder).subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        Cursor query1 = query.run();
                        List<DBLockTable> dbLockTables = new ArrayList<>();
                        // Every column read below must be present in the query result, because
                        // getColumnIndex returns -1 for a missing name and the getter then throws.
                        while (query1.moveToNext()) {
                            DBLockTable object = new DBLockTable();
                            object.setStartDate(query1.getString(query1.getColumnIndex("STARTDATE")));
                            object.setExpiredDate(query1.getString(query1.getColumnIndex("EXPIREDDATE")));
                            object.setMemo(query1.getString(query1.getColumnIndex("MEMO")));
                            object.setLockID(query1.getString(query1.getColumnIndex("LOCKID")));
                            object.setApplyTime(query1.getString(query1.getColumnIndex("APPLYTIME")));
                            object.setHoldKeyNum(query1.getInt(query1.getColumnIndex("HOLDKEYNUM")));
                            object.setAuthTime(query1.getString(query1.getColumnIndex("AUTHTIME")));
                            object.setUserRole(query1.getInt(query1.getColumnIndex("USERROLE")));
                            object.setOpenPwd(query1.getString(query1.getColumnIndex("OPENPWD")));
                            object.setEnableFlag(query1.getInt(query1.getColumnIndex("ENABLEFLAG")));
                            object.setKeyType(query1.getInt(query1.getColumnIndex("KEYTYPE")));
                            // A null address column becomes an empty string, so consumers get a
                            // non-null address. The other string columns are copied as read, nulls
                            // included.
                            if (query1.getString(query1.getColumnIndex("REGIONADDR")) == null) {
                                object.setRegionAddr("");
                            } else {
                                object.setRegionAddr(query1.getString(query1.getColumnIndex("REGIONADDR")));
                            }
                            if (query1.getString(query1.getColumnIndex("DETAILADDR")) == null) {
                                object.setDetailAddr("");
                            } else {
                                object.setDetailAddr(query1.getString(query1.getColumnIndex("DETAILADDR")));
                            }
                            object.setAuthAccount(query1.getString(query1.getColumnIndex("AUTHACCOUNT")));
                            object.setKeyID(query1.getString(query1.getColumnIndex("KEYID")));
                            object.setUserAccount(query1.getString(query1.getColumnIndex("USERACCOUNT")));
                            object.setKeyState(query1.getInt(query1.getColumnIndex("KEYSTATE")));
                            object.setOpenMode(query1.getInt(query1.getColumnIndex("OPENMODE")));
                            object.setDianLiang(query1.getString(query1.getColumnIndex("DIANLIANG")));
                            object.setOpenCount(query1.getInt(query1.getColumnIndex("OPENCOUNT")));
                            object.setIsOnLine(query1.getInt(query1.getColumnIndex("ISONLINE")));
                            object.setQiangDu(query1.getInt(query1.getColumnIndex("QIANGDU")));
                            object.setLockname(query1.getString(query1.getColumnIndex("LOCKNAME")));

                            object.setLkid(query1.getString(query1.getColumnIndex("LKID")));
                            object.setKeyholder(query1.getString(query1.getColumnIndex("KEYHOLDER")));
                            object.setKeysign(query1.getString(query1.getColumnIndex("KEYSIGN")));
                            // The flag is read from the column named OPENDOORFLAY, so that name
                            // must match the table's column exactly.
                            object.setOpenDoorFlag(query1.getString(query1.getColumnIndex("OPENDOORFLAY")));

                            dbLockTables.add(object);
                        }
                        // The cursor is closed before emitting, so the list holds only copied
                        // values and no open cursor outlives the callback.
                        query1.close();
                        subscriber.onNext(dbLockTables);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<DBLockTable>>io_main());
    }

    @Override
    public Observable<NetHouseInfos> getHouseInfos(final String authaccount, final String lockid) {
        return Observable.create(new Observable.OnSubscribe<NetHouseInfos>() {
            @Override
            public void call(final Subscriber<? super NetHouseInfos> subscriber) {
                // enqueue runs the request asynchronously, so the subscriber is signalled from
                // Retrofit's callback and not from inside call.
                ApiClient.createService(LockApi.class)
                        .queryHouse(authaccount, lockid)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // body() is null for a non-successful HTTP status. In that case
                                // the default empty NetHouseInfos is emitted instead of an error.
                                ResponseBody result = response.body();
                                Gson mGson = new Gson();
                                NetHouseInfos infos = new NetHouseInfos();
                                try {
                                    if (result != null) {
                                        // string() reads the whole response body at once. An
                                        // IOException while reading, or malformed JSON, falls
                                        // through to the finally block.
                                        infos = mGson.fromJson(result.string(), NetHouseInfos.class);
                                    }
                                } catch (IOException | JsonParseException e) {
                                    e.printStackTrace();
                                } finally {
                                    // emits the parsed infos, or an empty one when parsing failed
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
        }).compose(RxSchedulers.<NetHouseInfos>io_main());
    }

    @Override
    public Observable<Integer> getUserRoleModel(final BriteDatabase db, final String phone) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                LockDao.getInstance().queryLocksByUser(db, phone)
                        .subscribe(new Action1<SqlBrite.Query>() {
                            @Override
                            public void call(SqlBrite.Query query) {
                                Cursor query1 = query.run();
                                int count = query1.getCount();
                                // The role defaults to 0 when the user has no rows. With several
                                // rows the loop keeps overwriting it, so the last row's USERROLE
                                // wins: rows with roles 2 then 1 emit 1.
                                int role = 0;
                                if (count == 0) {

                                } else {
                                    while (query1.moveToNext()) {
                                        role = query1.getInt(query1.getColumnIndex("USERROLE"));
                                    }

                                }
                                query1.close();
                                // The role is emitted as a single Integer and the stream
                                // completes, following the same pattern as the other two methods.
                                subscriber.onNext(role);
                                subscriber.onCompleted();

                            }
                        });
            }
        }).compose(RxSchedulers.<Integer>io_main());

    }
}
