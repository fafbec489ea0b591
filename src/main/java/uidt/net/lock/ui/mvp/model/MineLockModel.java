/*
 * Reads the saved locks for the mine screen from the local database through LockDao and emits them
 * as a list of MyHomeLockInfo. The query runs only once a subscriber arrives, and the list is
 * emitted followed by onCompleted.
 */
package uidt.net.lock.ui.mvp.model;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.MyHomeLockInfo;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.mvp.contract.MineLockContract;

/**
 *
 * @Description: 我的界面蓝牙锁列表相关数据处理 Model 实现类
 */
public class MineLockModel implements MineLockContract.Model {

    @Override
    public Observable<List<MyHomeLockInfo>> getLockInfos(BriteDatabase db) {
        final BriteDatabase db1 = db;
        return Observable.create(new Observable.OnSubscribe<List<MyHomeLockInfo>>() {
            @Override
            public void call(final Subscriber<? super List<MyHomeLockInfo>> subscriber) {
                Observable<SqlBrite.Query> queryObservable =
                        LockDao.queryLocksOrderedByStrength(db1);
                // Each Query from queryLocksOrderedByStrength is run at once, and the list keeps
                // the row order that query returns.
                queryObservable.subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query s) {
                        Cursor cursor = s.run();
                        List<MyHomeLockInfo> lockInfos = new ArrayList<>();
                        try {
                        // Each row becomes a new MyHomeLockInfo filled by column name, so the
                        // query must select all seven columns read here.
                        while (cursor.moveToNext()) {
                            MyHomeLockInfo lock = new MyHomeLockInfo();
                            lock.setLockName(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
                            lock.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                            lock.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
                            // Every lock gets the fixed value "50"; no column is read for it.
                            lock.setDianLiang("50");
                            lock.setIsOnLine(cursor.getInt(cursor.getColumnIndex("ISONLINE")));
                            lock.setLockReName(cursor.getString(cursor.getColumnIndex("LOCKRENAME")));
                            lock.setSearchTime(cursor.getString(cursor.getColumnIndex("SEARCHTIME")));
                            lock.setUserDegree(cursor.getInt(cursor.getColumnIndex("USERDEGREE")));
                            lockInfos.add(lock);
                        }
                        } finally {
                            // The finally closes the cursor even if a column lookup throws. That
                            // exception then leaves call without anything being emitted.
                            cursor.close();
                        }
                        // An empty result still emits an empty list.
                        subscriber.onNext(lockInfos);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<MyHomeLockInfo>> io_main());
    }
}
