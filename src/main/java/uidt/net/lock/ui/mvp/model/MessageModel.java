/*
 * Supplies the message screen's presenter with two Observables. One posts an app message request
 * through LockApi and parses the JSON reply into KeyInfos. The other reads message rows for an
 * account from the local database through LockDao and maps each row into a MsgInfoBean. Both are
 * built with Observable.create, so nothing runs until a subscriber arrives, and each new
 * subscription repeats the work. Both are composed with RxSchedulers.io_main() before being
 * returned.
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
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.MsgInfoBean;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.mvp.contract.MessageContract;

/**
 *
 * @Description: 消息相关数据处理 Model 实现类
 */
public class MessageModel implements MessageContract.Model {

    /**
     * Each subscription creates a LockApi service and calls sendAppMessage with msgType and the
     * caller's map. The map is captured by reference and read only when a subscriber arrives.
     */
    @Override
    public Observable<KeyInfos> getMsgInfos(final int msgType, final Map<String, String> maps) {
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                LockApi lockApi = ApiClient.createService(LockApi.class);
                Call<ResponseBody> call = lockApi.sendAppMessage(msgType, maps);
                // enqueue runs the request asynchronously, and Retrofit then finishes the
                // subscriber through exactly one of onResponse or onFailure.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // isSuccessful covers any 2xx status. Other statuses end with onError.
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            // If reading the body throws IOException, it is passed to onError.
                            KeyInfos infos = new KeyInfos();
                            try {
                                // For example, a 200 reply whose body is not valid JSON makes
                                // fromJson throw a JsonParseException subclass. The subscriber
                                // then gets onError, and the return skips onNext.
                                infos = gson.fromJson(response.body().string(), KeyInfos.class);
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }
                            subscriber.onNext(infos);
                            subscriber.onCompleted();
                        } else {
                            // For example, a 404 reply ends the stream with an IOException whose
                            // message is "HTTP 404", and the body is never read.
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport errors such as a lost connection or a timeout arrive here with
                        // no HTTP status and are passed on unchanged.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.<KeyInfos> io_main());
    }

    /**
     * Each subscription asks LockDao for the message query of userId and runs every Query that
     * observable delivers, building a fresh list each time.
     */
    @Override
    public Observable<List<MsgInfoBean>> getAllMsgInfos(BriteDatabase briteDatabase, String userId) {
        final BriteDatabase database = briteDatabase;
        final String userAccount = userId;
        return Observable.create(new Observable.OnSubscribe<List<MsgInfoBean>>() {
            @Override
            public void call(final Subscriber<? super List<MsgInfoBean>> subscriber) {
                Observable<SqlBrite.Query> queryObservable =
                        LockDao.queryMsgByAuthAccount(database, userAccount);
                queryObservable.subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        // run() executes the SQL on the thread that delivers the Query. The
                        // finally below must close the cursor it returns.
                        Cursor cursor = query.run();
                        List<MsgInfoBean> mData = new ArrayList<>();
                        try {
                            // Columns are looked up by name, so the query has to select every
                            // column read here. Each value is copied as stored.
                            while (cursor.moveToNext()) {
                                MsgInfoBean bean = new MsgInfoBean();
                                bean.setOpenmode(cursor.getInt(cursor.getColumnIndex("OPENMODE")));
                                bean.setKeystate(cursor.getInt(cursor.getColumnIndex("KEYSTATE")));
                                bean.setUseraccount(cursor.getString(cursor.getColumnIndex("USERACCOUNT")));
                                bean.setKeyid(cursor.getString(cursor.getColumnIndex("KEYID")));
                                bean.setAuthaccount(cursor.getString(cursor.getColumnIndex("AUTHACCOUNT")));
                                bean.setDetailaddr(cursor.getString(cursor.getColumnIndex("DETAILADDR")));
                                bean.setRegionaddr(cursor.getString(cursor.getColumnIndex("REGIONADDR")));
                                bean.setKeytype(cursor.getInt(cursor.getColumnIndex("KEYTYPE")));
                                bean.setEnableflag(cursor.getInt(cursor.getColumnIndex("ENABLEFLAG")));
                                bean.setOpenpwd(cursor.getString(cursor.getColumnIndex("OPENPWD")));
                                bean.setUserrole(cursor.getInt(cursor.getColumnIndex("USERROLE")));
                                bean.setAuthtime(cursor.getString(cursor.getColumnIndex("AUTHTIME")));
                                bean.setHoldkeynum(cursor.getInt(cursor.getColumnIndex("HOLDKEYNUM")));
                                bean.setApplytime(cursor.getString(cursor.getColumnIndex("APPLYTIME")));
                                bean.setLockid(cursor.getString(cursor.getColumnIndex("LOCKID")));
                                bean.setMemo(cursor.getString(cursor.getColumnIndex("MEMO")));
                                bean.setExpireddate(cursor.getString(cursor.getColumnIndex("EXPIREDDATE")));
                                bean.setStartdate(cursor.getString(cursor.getColumnIndex("STARTDATE")));
                                bean.setMsgtype(cursor.getInt(cursor.getColumnIndex("MSGTYPE")));
                                bean.setDealresult(cursor.getInt(cursor.getColumnIndex("DEALRESULT")));
                                mData.add(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) cursor.close();
                        }
                        // The list is emitted even when no row matched, followed by onCompleted.
                        subscriber.onNext(mData);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<MsgInfoBean>> io_main());
    }

}
