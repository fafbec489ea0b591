/*
 * Reads the rows that LockDao.queryYingJiPwd selects for a user id and a lock id from the local
 * database. It copies them into a list of YjPwdDbBean and emits that list through an RxJava
 * Observable. Subscribing starts the SqlBrite query, and each query emission is turned into one
 * list, emitted, and followed by completion.
 */
package uidt.net.lock.ui.mvp.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.YjPwdDbBean;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.mvp.contract.YjPwdZsContract;

import com.squareup.sqlbrite.SqlBrite;

public class YjPwdZsModel implements YjPwdZsContract.Model {
    @Override
    public Observable<List<YjPwdDbBean>> getYjPwdInfos(final String userId, final String lockId) {
        return Observable.create(new Observable.OnSubscribe<List<YjPwdDbBean>>() {
            @Override
            public void call(final Subscriber<? super List<YjPwdDbBean>> subscriber) {
                LockDao.queryYingJiPwd(DatabaseHolder.getInstance().getDatabase(), userId, lockId).subscribe(new Action1<SqlBrite.Query>() {
                    @Override
                    public void call(SqlBrite.Query query) {
                        // Each emission is run to a cursor and copied row by row. USERID, LOCKID
                        // and PWD are read as strings, and PWDCOUNT and PWDNO as ints, each by
                        // column name.
                        Cursor cursor = query.run();
                        List<YjPwdDbBean> list = new ArrayList<>();
                        try {
                            while (cursor.moveToNext()) {
                                YjPwdDbBean bean = new YjPwdDbBean();
                                bean.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
                                bean.setLockId(cursor.getString(cursor.getColumnIndex("LOCKID")));
                                bean.setPwd(cursor.getString(cursor.getColumnIndex("PWD")));
                                bean.setPwdCount(cursor.getInt(cursor.getColumnIndex("PWDCOUNT")));
                                bean.setPwdNo(cursor.getInt(cursor.getColumnIndex("PWDNO")));

                                list.add(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed whether or not reading succeeded.
                            if (cursor != null)
                                cursor.close();
                        }
                        // The list is emitted once and the stream is completed, even when the list
                        // is empty.
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxSchedulers.<List<YjPwdDbBean>>io_main());
    }
}
