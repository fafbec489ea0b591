/*
 * Lazily builds one process-wide SqlBrite BriteDatabase over LockDbHelper and hands it out, so
 * callers share one connection and its table-change notifications.
 */
package uidt.net.lock.data;

import android.content.Context;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import lock.open.com.common.app.AppManager;

public class DatabaseHolder {

    private BriteDatabase database;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built holder to other
     * threads.
     */
    private static volatile DatabaseHolder instance;

    private DatabaseHolder(Context context) {
        SqlBrite sqlBrite = SqlBrite.create();
        database = sqlBrite.wrapDatabaseHelper(new LockDbHelper(context), rx.schedulers.Schedulers.io());
        database.setLoggingEnabled(false);
    }

    public static DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    instance = new DatabaseHolder(AppManager.getContext());
                }
            }
        }
        return instance;
    }

    public BriteDatabase getDatabase() {
        return database;
    }
}
