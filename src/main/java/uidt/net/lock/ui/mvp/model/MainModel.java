/*
 * Wraps the main screen's network calls and local lock-table access in RxJava 1 Observables, each
 * built with Observable.create and passed through the RxSchedulers.io_main transformer. Network
 * methods enqueue one Retrofit call on LockApi and translate the outcome into subscriber events:
 * several emit the body only on HTTP 200, hand code 999 to AppHelper.autoLogin with the activity
 * AppManager reports, and turn other codes and transport failures into onError, while others emit
 * placeholder objects instead of failing. Raw JSON bodies are parsed with Gson, or first checked
 * with JSONObject. Local methods read and write DBLockTable rows through LockDao on a
 * BriteDatabase the caller supplies. No state is kept between calls.
 */
package uidt.net.lock.ui.mvp.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lock.open.com.common.log.LogFacade;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.AuthResult;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.bean.UpdateApp;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.MainContract;

/**
 * Has no fields, so one instance can serve any number of callers. Each returned Observable is
 * cold: Observable.create runs its OnSubscribe again for every subscriber, so subscribing twice
 * sends two requests or runs two queries.
 */
public class MainModel implements MainContract.Model {
    /**
     * Sends keyId and flag unchanged to LockApi.returnKeyState and emits the parsed AllCommonBean
     * from the response.
     */
    @Override
    public Observable<AllCommonBean> getEnableKeyId(final String keyId, final int flag) {

        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {

                // enqueue returns at once and call() ends here; Retrofit later runs exactly one of
                // onResponse or onFailure, and that callback alone decides which events the
                // subscriber receives.
                ApiClient.createService(LockApi.class)
                        .returnKeyState(keyId, flag)
                        .enqueue(new Callback<AllCommonBean>() {
                            @Override
                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                // Only HTTP 200 reaches onNext. Code 999 starts
                                // AppHelper.autoLogin with the activity held by AppManager and
                                // emits nothing; any other code is logged and, like a failure,
                                // passed to onError.
                                if (response.code() == 200) {
                                    AllCommonBean bean = response.body();
                                    subscriber.onNext(bean);
                                    subscriber.onCompleted();
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    // The error message carries the status, so a 404, for example,
                                    // is logged as "mainmodel enableflag=404" and reaches onError
                                    // as "HTTP 404".
                                    LogFacade.error("LOCK","mainmodel enableflag=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }

                            }

                            @Override
                            public void onFailure(Call<AllCommonBean> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }

    /**
     * 查询用户权限
     */
    @Override
    public Observable<Integer> getUserRole(final BriteDatabase db, final String userPhone, final String keyId) {

        // Emits the USERROLE stored for the row LockDao matches to userPhone and keyId, or 0 when
        // no row matches.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // take(1) keeps only the first Query the DAO observable delivers, so the role
                // reflects the table at subscription time and the inner subscription ends after a
                // single read.
                LockDao.getInstance()
                        .queryLockByUserAndKey(db, userPhone, keyId)
                        .take(1)
                        .subscribe(new Action1<SqlBrite.Query>() {
                            @Override
                            public void call(SqlBrite.Query query) {
                                Cursor cursor = query.run();
                                // 0 is the result for an empty cursor. When several rows match,
                                // the loop overwrites userRole each time and the last row wins:
                                // rows with roles 255 then 3 emit 3.
                                int userRole = 0;
                                if (cursor.getCount() != 0) {
                                    while (cursor.moveToNext()) {
                                        userRole = cursor.getInt(cursor.getColumnIndex("USERROLE"));
                                    }
                                }
                                // The cursor is closed before onNext, so it is released even if
                                // the subscriber's code throws.
                                cursor.close();
                                subscriber.onNext(userRole);
                                subscriber.onCompleted();
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }

    /*
     *添加本地数据库
     */
    @Override
    public Observable<String> getInsertLock(final BriteDatabase db, final KeyInfos.DataBean messageBean,
                                                  final DBLockTable replaced, final int isOnLine, final int qiangDu) {

        // Builds a DBLockTable from messageBean, writes it through LockDao.insertLockInfo unless
        // the filter below excludes it, and then emits "ok" and completes whether or not a row was
        // written.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Copies the server record into a DBLockTable. isOnLine and qiangDu come from the
                // method arguments instead of messageBean. The open count, battery and open-door
                // flag are those of the row this one replaces, or 0, "--" and "普通" when none.
                DBLockTable tableLock = new DBLockTable();
                tableLock.setOpenCount(replaced == null ? 0 : replaced.getOpenCount());
                tableLock.setDianLiang(replaced == null ? "--" : replaced.getDianLiang());
                tableLock.setOpenMode(messageBean.getOpenmode());
                tableLock.setKeyState(messageBean.getKeystate());
                tableLock.setUserAccount(messageBean.getUseraccount());
                tableLock.setKeyID(messageBean.getKeyid());
                tableLock.setAuthAccount(messageBean.getAuthaccount());
                tableLock.setDetailAddr(messageBean.getDetailaddr());
                tableLock.setRegionAddr(messageBean.getRegionaddr());
                tableLock.setKeyType(messageBean.getKeytype());
                tableLock.setEnableFlag(messageBean.getEnableflag());
                LogFacade.error("LOCK","=OPENPWD=***");
                // Appending "" stores a null password as the text "null" rather than as null; memo
                // below is handled the same way.
                tableLock.setOpenPwd(messageBean.getOpenpwd() + "");
                tableLock.setUserRole(messageBean.getUserrole());
                // authTime is filled from applytime, the same value that applyTime receives two
                // lines further down.
                tableLock.setAuthTime(messageBean.getApplytime());
                tableLock.setHoldKeyNum(messageBean.getHoldkeynum());
                tableLock.setApplyTime(messageBean.getApplytime());
                tableLock.setLockID(messageBean.getLockid());
                tableLock.setMemo(messageBean.getMemo() + "");
                tableLock.setExpiredDate(messageBean.getExpireddate());
                tableLock.setStartDate(messageBean.getStartdate());
                tableLock.setLockname(messageBean.getLockname());
                tableLock.setIsOnLine(isOnLine);
                tableLock.setQiangDu(qiangDu);
                tableLock.setLkid(messageBean.getLkid());
                tableLock.setKeyholder(messageBean.getKeyholder());
                // keysign falls back to "000" when it is null or empty, and also when it is the
                // literal text "null". For example, "null" is stored as "000", while "A1" is
                // stored unchanged.
                if (TextUtils.isEmpty(messageBean.getKeysign())
                        || "null".equals(messageBean.getKeysign())) {
                    tableLock.setKeysign("000");
                } else {
                    tableLock.setKeysign(messageBean.getKeysign());
                }
                tableLock.setOpenDoorFlag(replaced == null ? "普通" : replaced.getOpenDoorFlag());
                // Records with keytype 2 are not written, yet "ok" is still emitted below. Nor are
                // keys below role 255 that the server marks deleted (keystate 1): the view deletes
                // their rows while this insert runs, and a row written after that would stay.
                if (messageBean.getKeytype() != 2 && !(messageBean.getUserrole() != 255 && messageBean.getKeystate() == 1)) {
                    //这个是数据库存储的具体信息
                    LockDao.insertLockInfo(db, tableLock);
                }

                subscriber.onNext("ok");
                subscriber.onCompleted();


            }
        }).compose(RxSchedulers.io_main());
    }


    /*
     * 同步钥匙
     */
    @Override
    public Observable<KeyInfos> getKeyInfos(final String userId, final int type, final String yanzhengma) {

        // Downloads the user's key records. A null or empty yanzhengma (TextUtils.isEmpty covers
        // both) selects downloadKeyByType(userId, type); otherwise downloadKey also sends
        // yanzhengma. The two branches report errors differently, as noted in each.
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {

                LockApi lockApi = ApiClient.createService(LockApi.class);

                if (TextUtils.isEmpty(yanzhengma)) {

                    // In this branch, a read or parse error, a non-200 code and a transport
                    // failure all still end in onNext and onCompleted. The branch never calls
                    // onError, so subscribers must inspect the emitted KeyInfos instead.
                    lockApi.downloadKeyByType(userId, type)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.code() == 200) {

                                        Gson gson = new Gson();
                                        // Emitted unchanged when reading or parsing fails, so a
                                        // malformed 200 body yields an empty KeyInfos rather than
                                        // an error.
                                        KeyInfos mKeyInfos = new KeyInfos();

                                        try {
                                            // string() reads the whole body into memory. Only its
                                            // length goes to the log, not the key data.
                                            String str = response.body().string();
                                            LogFacade.error("===LockDebug===", "getKeyInfos   length:" + str.length());
                                            mKeyInfos = gson.fromJson(str, KeyInfos.class);

                                        } catch (IOException | JsonParseException e) {
                                            e.printStackTrace();
                                        }

                                        subscriber.onNext(mKeyInfos);
                                        subscriber.onCompleted();
                                    } else {
                                        // Placeholder for non-200 codes, with an empty data list,
                                        // an empty message and state 5; onFailure below builds the
                                        // identical object.
                                        KeyInfos originKeyInfos = new KeyInfos();
                                        List<KeyInfos.DataBean> nullList = new ArrayList<>();
                                        originKeyInfos.setData(nullList);
                                        originKeyInfos.setMessage("");
                                        originKeyInfos.setState(5);
                                        subscriber.onNext(originKeyInfos);
                                        subscriber.onCompleted();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable e) {
                                    KeyInfos originKeyInfos = new KeyInfos();
                                    List<KeyInfos.DataBean> nullList = new ArrayList<>();
                                    originKeyInfos.setData(nullList);
                                    originKeyInfos.setMessage("");
                                    originKeyInfos.setState(5);
                                    subscriber.onNext(originKeyInfos);
                                    subscriber.onCompleted();
                                    e.printStackTrace();
                                }
                            });


                } else {
                    // In this branch a body read error emits nothing, and onFailure is passed to
                    // onError. A status response, 200 or otherwise, reaches onNext.
                    lockApi.downloadKey(userId, type, yanzhengma)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    if (response.code() == 200) {
                                        ResponseBody responseBody = response.body();
                                        // onNext and onCompleted sit inside the try, so when
                                        // string() or fromJson throws, the catch only prints the
                                        // trace and the subscriber gets neither a value nor a
                                        // terminal event.
                                        try {
                                            String str = responseBody.string();
                                            LogFacade.error("===LockDebug===", "getKeyInfos json  length:" + str.length());
                                            Gson gson = new Gson();
                                            KeyInfos mKeyInfos = new KeyInfos();
                                            mKeyInfos = gson.fromJson(str, KeyInfos.class);
                                            subscriber.onNext(mKeyInfos);
                                            subscriber.onCompleted();
                                        } catch (IOException | JsonParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KeyInfos originKeyInfos = new KeyInfos();
                                        List<KeyInfos.DataBean> nullList = new ArrayList<>();
                                        originKeyInfos.setData(nullList);
                                        originKeyInfos.setMessage("");
                                        originKeyInfos.setState(5);
                                        subscriber.onNext(originKeyInfos);
                                        subscriber.onCompleted();
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            });

                }

            }
        }).compose(RxSchedulers.io_main());
    }


    /**
     * 所有锁信息
     */
    @Override
    public Observable<List<DBLockTable>> getLockAllInfos(final BriteDatabase db, final String userId) {

        // Reads the rows that LockDao.queryLocksByKeyHolder returns for userId into DBLockTable
        // objects and emits them as one list. An empty result emits an empty list.
        return Observable.create(new Observable.OnSubscribe<List<DBLockTable>>() {
            @Override
            public void call(final Subscriber<? super List<DBLockTable>> subscriber) {

                // Unlike getUserRole, no take(1) limits this subscription. Each Query the DAO
                // observable delivers is read into a fresh list and passed to the subscriber.
                LockDao.queryLocksByKeyHolder(db, userId)
                        .subscribe(new Action1<SqlBrite.Query>() {
                            @Override
                            public void call(SqlBrite.Query query) {

                                Cursor cursor = query.run();
                                List<DBLockTable> locks = new ArrayList<>();
                                while (cursor.moveToNext()) {

                                    DBLockTable tempLock = new DBLockTable();

                                    // Each setter copies one column of the current row by name. A
                                    // column renamed in the table must be renamed in these strings
                                    // too, because getColumnIndex returns -1 for a name the query
                                    // does not return.
                                    tempLock.setOpenCount(cursor.getInt(cursor.getColumnIndex("OPENCOUNT")));
                                    tempLock.setDianLiang(cursor.getString(cursor.getColumnIndex("DIANLIANG")));
                                    tempLock.setOpenMode(cursor.getInt(cursor.getColumnIndex("OPENMODE")));
                                    tempLock.setKeyState(cursor.getInt(cursor.getColumnIndex("KEYSTATE")));
                                    tempLock.setUserAccount(cursor.getString(cursor.getColumnIndex("USERACCOUNT")));
                                    tempLock.setKeyID(cursor.getString(cursor.getColumnIndex("KEYID")));
                                    tempLock.setAuthAccount(cursor.getString(cursor.getColumnIndex("AUTHACCOUNT")));
                                    tempLock.setDetailAddr(cursor.getString(cursor.getColumnIndex("DETAILADDR")));
                                    tempLock.setRegionAddr(cursor.getString(cursor.getColumnIndex("REGIONADDR")));
                                    tempLock.setKeyType(cursor.getInt(cursor.getColumnIndex("KEYTYPE")));
                                    tempLock.setEnableFlag(cursor.getInt(cursor.getColumnIndex("ENABLEFLAG")));
                                    tempLock.setOpenPwd(cursor.getString(cursor.getColumnIndex("OPENPWD")));
                                    tempLock.setUserRole(cursor.getInt(cursor.getColumnIndex("USERROLE")));
                                    tempLock.setAuthTime(cursor.getString(cursor.getColumnIndex("AUTHTIME")));
                                    tempLock.setHoldKeyNum(cursor.getInt(cursor.getColumnIndex("HOLDKEYNUM")));
                                    tempLock.setApplyTime(cursor.getString(cursor.getColumnIndex("APPLYTIME")));
                                    tempLock.setLockID(cursor.getString(cursor.getColumnIndex("LOCKID")));
                                    tempLock.setMemo(cursor.getString(cursor.getColumnIndex("MEMO")));
                                    tempLock.setExpiredDate(cursor.getString(cursor.getColumnIndex("EXPIREDDATE")));
                                    tempLock.setStartDate(cursor.getString(cursor.getColumnIndex("STARTDATE")));
                                    tempLock.setIsOnLine(cursor.getInt(cursor.getColumnIndex("ISONLINE")));
                                    tempLock.setQiangDu(cursor.getInt(cursor.getColumnIndex("QIANGDU")));
                                    tempLock.setLockname(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
                                    tempLock.setLkid(cursor.getString(cursor.getColumnIndex("LKID")));
                                    tempLock.setKeyholder(cursor.getString(cursor.getColumnIndex("KEYHOLDER")));
                                    tempLock.setKeysign(cursor.getString(cursor.getColumnIndex("KEYSIGN")));
                                    tempLock.setOpenDoorFlag(cursor.getString(cursor.getColumnIndex("OPENDOORFLAY")));
                                    locks.add(tempLock);
                                }

                                // Closed after every row has been copied into plain objects, so
                                // the emitted list no longer depends on the cursor.
                                cursor.close();
                                subscriber.onNext(locks);
                                subscriber.onCompleted();
                            }
                        });


            }
        }).compose(RxSchedulers.io_main());
    }


    /*
     * 获取钥匙数量信息
     */
    @Override
    public Observable<QueryKeyCounts> getKeysCounts(final String account) {

        // Asks the server for key counts for account. A non-200 code emits a freshly constructed
        // QueryKeyCounts with nothing filled in from the server. onFailure is passed to onError.
        return Observable.create(new Observable.OnSubscribe<QueryKeyCounts>() {
            @Override
            public void call(final Subscriber<? super QueryKeyCounts> subscriber) {
                ApiClient.createService(LockApi.class)
                        .queryKeyCount(account)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.code() == 200) {
                                    Gson gson = new Gson();
                                    // Kept when reading or parsing the body throws, so a malformed
                                    // 200 body is emitted as the same unfilled object a non-200
                                    // code produces.
                                    QueryKeyCounts originKey = new QueryKeyCounts();
                                    try {
                                        originKey = gson.fromJson(response.body().string(), QueryKeyCounts.class);
                                    } catch (IOException | JsonParseException e) {
                                        e.printStackTrace();
                                    }
                                    subscriber.onNext(originKey);
                                    subscriber.onCompleted();
                                } else {
                                    QueryKeyCounts originKey = new QueryKeyCounts();
                                    subscriber.onNext(originKey);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());

    }


    /*
     *获取验证码的结果
     */
    @Override
    public Observable<AllCommonBean> getSmsResult(final String phone, final int type) {
        // Passes phone and type to LockApi.sendSmsCode. Unlike its neighbours, it checks no
        // status: every response goes to onNext, and there is no 999 auto-login path here. Because
        // Retrofit leaves body() null for non-2xx codes, a failed request arrives as a null bean.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class)
                        .sendSmsCode(phone, type)
                        .enqueue(new Callback<AllCommonBean>() {
                            @Override
                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                AllCommonBean bean = response.body();
                                subscriber.onNext(bean);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(Call<AllCommonBean> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }




    /*
     *验证验证码结果
     */
    @Override
    public Observable<AllCommonBean> getVertifyCode(final String phone, final String yanZhengCode) {
        // Sends phone and yanZhengCode unchanged to LockApi.verifySmsCode. The emitted bean is the
        // parsed response body.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class)
                        .verifySmsCode(phone, yanZhengCode)
                        .enqueue(new Callback<AllCommonBean>() {
                            @Override
                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                // Same status handling as getEnableKeyId. Only 200 emits, 999
                                // starts auto-login, and other codes go to onError.
                                if (response.code() == 200) {
                                    AllCommonBean bean = response.body();
                                    subscriber.onNext(bean);
                                    subscriber.onCompleted();
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    // For example, a 500 is logged as "mainmodel vertifycode=500"
                                    // and reaches onError as "HTTP 500".
                                    LogFacade.error("LOCK","mainmodel vertifycode=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }
                            }

                            @Override
                            public void onFailure(Call<AllCommonBean> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }




    /*
     *获取恢复用户结果
     */
    @Override
    public Observable<AllCommonBean> getResetUser(final String lockid, final String userId) {

        // Sends lockid and userId unchanged to LockApi.resetLockUser and emits the parsed
        // AllCommonBean on success.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class)
                        .resetLockUser(lockid, userId)
                        .enqueue(new Callback<AllCommonBean>() {
                            @Override
                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                // Only 200 emits. On 999 the subscriber is not notified; other
                                // codes go to onError.
                                if (response.code() == 200) {
                                    AllCommonBean bean = response.body();
                                    subscriber.onNext(bean);
                                    subscriber.onCompleted();
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    LogFacade.error("LOCK","mainmodel resetuser=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }
                            }

                            @Override
                            public void onFailure(Call<AllCommonBean> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }


    /*
     *获取版本升级信息
     */
    @Override
    public Observable<UpdateApp> getVersionUp(final String name, final int version) {
        // Sends name and version to LockApi.checkAppVersion and parses the raw 200 body into
        // UpdateApp with Gson.
        return Observable.create(new Observable.OnSubscribe<UpdateApp>() {
            @Override
            public void call(final Subscriber<? super UpdateApp> subscriber) {
                ApiClient.createService(LockApi.class)
                        .checkAppVersion(name, version)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.code() == 200) {
                                    ResponseBody responseBody = response.body();
                                    // A 200 with a null body, or an IOException or
                                    // JsonParseException while reading it, ends with no event at
                                    // all, because onNext and onCompleted sit inside both the null
                                    // check and the try.
                                    if (responseBody != null) {
                                        try {
                                            String str = responseBody.string();
                                            Gson gson = new Gson();
                                            UpdateApp updateApp = new UpdateApp();
                                            updateApp = gson.fromJson(str, UpdateApp.class);
                                            subscriber.onNext(updateApp);
                                            subscriber.onCompleted();

                                        } catch (IOException | JsonParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    LogFacade.error("LOCK","mainmodel versionup=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });

            }
        }).compose(RxSchedulers.io_main());
    }


    /*
     *批量接收信息
     */
    @Override
    public Observable<KeyInfos> getMsgInfos(final int msgType, final Map<String, String> maps) {

        // Sends msgType and the maps entries to LockApi.sendAppMessage and parses the reply as
        // KeyInfos.
        return Observable.create(new Observable.OnSubscribe<KeyInfos>() {
            @Override
            public void call(final Subscriber<? super KeyInfos> subscriber) {
                ApiClient.createService(LockApi.class)
                        .sendAppMessage(msgType, maps)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                // isSuccessful() accepts any code from 200 to 299, a wider range
                                // than the exact 200 checked elsewhere, so a 201, for example, is
                                // parsed and emitted here. 999 lies outside that range, so the
                                // auto-login branch is still reachable.
                                if (response.isSuccessful()) {
                                    //返回信息的结果都是Json字符串，所以强制转化成这种字符串格式
                                    Gson gson = new Gson();
                                    KeyInfos originKey = new KeyInfos();
                                    // The empty catch keeps the freshly built KeyInfos, so a read
                                    // or parse error is emitted as an empty object without even a
                                    // stack trace.
                                    try {
                                        originKey = gson.fromJson(response.body().string(), KeyInfos.class);
                                    } catch (IOException | JsonParseException e) {
                                    }
                                    subscriber.onNext(originKey);
                                    subscriber.onCompleted();
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    LogFacade.error("LOCK","mainmodel msginfos=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }

                            }

                            // A transport failure is passed to the subscriber's onError.
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }



    /*
     *上传开锁结果信息
     */
    @Override
    public Observable<AllCommonBean> getUpLock(final String lockid, final String userId,
                                        final int openMode, final String opentime, final int openResult) {

        // Forwards lockid, userId, openMode, opentime and openResult, in that order, to
        // LockApi.insertOpenLockRecord. The opentime string is passed as given, without any format
        // check here.
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                ApiClient.createService(LockApi.class)
                        .insertOpenLockRecord(lockid, userId, openMode, opentime, openResult)
                        .enqueue(new Callback<AllCommonBean>() {
                            @Override
                            public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                                // Only 200 emits. On 999 auto-login starts and the subscriber
                                // receives nothing; other codes are logged and go to onError.
                                if (response.code() == 200) {
                                    AllCommonBean bean = response.body();
                                    subscriber.onNext(bean);
                                    subscriber.onCompleted();
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    // For example, a 403 is logged as "mainmodel uplock=403" and
                                    // then reaches onError as "HTTP 403".
                                    LogFacade.error("LOCK","mainmodel uplock=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }
                            }

                            @Override
                            public void onFailure(Call<AllCommonBean> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());

    }


    /*
     *  获取申请信息的结果
     */
    @Override
    public Observable<AuthResult> getAuthResult(final String account) {

        // Sends account to LockApi.selectAuthResult. A 200 body is checked through its "state"
        // field before being mapped to AuthResult.
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(final Subscriber<? super AuthResult> subscriber) {
                ApiClient.createService(LockApi.class)
                        .selectAuthResult(account)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.code() == 200) {
                                    ResponseBody responseBody = response.body();
                                    try {
                                        // The body is read once into str because an OkHttp
                                        // ResponseBody can be consumed only once. That same string
                                        // then feeds both the JSONObject check and Gson.
                                        String str = responseBody.string();
                                        JSONObject json = new JSONObject(str);
                                        int state = json.getInt("state");
                                        // A state of 500 emits nothing and never completes the
                                        // subscriber. Any other value, such as {"state":200,...},
                                        // is mapped to AuthResult and emitted, followed by
                                        // onCompleted.
                                        if (state != 500) {
                                            Gson gson = new Gson();
                                            AuthResult authResult = gson.fromJson(str, AuthResult.class);
                                            subscriber.onNext(authResult);
                                            subscriber.onCompleted();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.code() == 999) {
                                    //自动登录
                                    AppHelper.autoLogin(AppManager.getInstance().currentActivity());
                                } else {
                                    LogFacade.error("LOCK","mainmodel authresult=" + response.code());
                                    subscriber.onError(new Exception("HTTP " + response.code()));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        });
            }
        }).compose(RxSchedulers.io_main());
    }
}
