/*
 * Creates and upgrades the SQLite file lock.db at schema version 3. onCreate runs when the
 * database is first created and builds seven tables. Each CREATE sits in its own try block, so one
 * failure is printed and the rest still run, except that the last block holds two tables and stops
 * after the first failure. onUpgrade runs when an installed version is lower and adds the LOCKID
 * and USERACCOUNT uniqueness rule to lock_info_table.
 */
package uidt.net.lock.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LockDbHelper extends SQLiteOpenHelper {
    /**
     * CREATE TABLE IF NOT EXISTS lets these statements run against a file that already has the
     * table without raising an error.
     */
    private String openLockRecordSql = "CREATE TABLE IF NOT EXISTS open_lock_record_table" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "USERID TEXT NOT NULL," +
            "CURRENTTIME TEXT NOT NULL," +
            "LOCKNAME TEXT NOT NULL," +
            "OPENMODE INTEGER NOT NULL," +
            "OPENRESULT INTEGER NOT NULL);";
    private String yingJiPwdSql = "CREATE TABLE IF NOT EXISTS ying_ji_pwd_table" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "USERID TEXT NOT NULL," +
            "LOCKID TEXT NOT NULL," +
            "PWD TEXT NOT NULL," +
            "PWDNO INTEGER NOT NULL," +
            "PWDCOUNT INTEGER NOT NULL);";
    private String msgInfoSql = "CREATE TABLE IF NOT EXISTS msg_info_table" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "STARTDATE TEXT NOT NULL," +
            "EXPIREDDATE TEXT NOT NULL," +
            "MEMO TEXT," +
            "LOCKID TEXT NOT NULL," +
            "APPLYTIME TEXT NOT NULL," +
            "HOLDKEYNUM INTEGER NOT NULL," +
            "AUTHTIME TEXT," +
            "USERROLE INTEGER NOT NULL," +
            "OPENPWD TEXT," +
            "ENABLEFLAG INTEGER NOT NULL," +
            "KEYTYPE INTEGER NOT NULL," +
            "REGIONADDR TEXT," +
            "DETAILADDR TEXT," +
            "AUTHACCOUNT TEXT," +
            "KEYID TEXT NOT NULL," +
            "USERACCOUNT TEXT," +
            "KEYSTATE INTEGER NOT NULL," +
            "OPENMODE INTEGER NOT NULL," +
            "MSGTYPE INTEGER," +
            "DEALRESULT INTEGER NOT NULL);";
    /**
     * Holds per-account lock renames under KEYID, USERACCOUNT and LOCKID, with no uniqueness
     * beyond _id, so repeated inserts add rows.
     */
    private String guanlianKeyIdSql = "CREATE TABLE IF NOT EXISTS guanlian_bg_keyid_table"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "KEYID TEXT NOT NULL,"
            + "USERACCOUNT TEXT NOT NULL,"
            + "LOCKID TEXT NOT NULL,"
            + "LOCKRENAME TEXT NOT NULL);";
    public LockDbHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade with the old and new
        // versions on the next open.
        super(context, "lock.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // LKID is unique on its own, and LOCKID with USERACCOUNT is unique as a pair, so one
            // account holds at most one row per lock; LockDao updates and deletes rely on LKID to
            // hit a single row.
            db.execSQL("CREATE TABLE IF NOT EXISTS lock_info_table" +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "STARTDATE TEXT NOT NULL," +
                    "EXPIREDDATE TEXT NOT NULL," +
                    "MEMO TEXT," +
                    "LOCKID TEXT NOT NULL," +
                    "APPLYTIME TEXT NOT NULL," +
                    "HOLDKEYNUM INTEGER NOT NULL," +
                    "AUTHTIME TEXT," +
                    "USERROLE INTEGER NOT NULL," +
                    "OPENPWD TEXT," +
                    "ENABLEFLAG INTEGER NOT NULL," +
                    "KEYTYPE INTEGER NOT NULL," +
                    "REGIONADDR TEXT," +
                    "DETAILADDR TEXT," +
                    "AUTHACCOUNT TEXT," +
                    "KEYID TEXT NOT NULL," +
                    "USERACCOUNT TEXT," +
                    "KEYSTATE INTEGER NOT NULL," +
                    "OPENMODE INTEGER NOT NULL," +
                    "DIANLIANG TEXT NOT NULL," +
                    "OPENCOUNT INTEGER NOT NULL," +
                    "ISONLINE INTEGER NOT NULL," +
                    "QIANGDU INTEGER NOT NULL," +
                    "LOCKNAME TEXT," +
                    "LKID TEXT NOT NULL unique," +
                    "KEYHOLDER TEXT NOT NULL," +
                    "KEYSIGN TEXT NOT NULL," +
                    "OPENDOORFLAY TEXT," +
                    "UNIQUE (LOCKID,USERACCOUNT)" +
                    ");");
        } catch (Exception e) {
            // The error is printed instead of rethrown, so the remaining tables are still created,
            // but a table that failed here shows up only when a DAO call touches it.
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS lock_record_table" +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "USERID TEXT NOT NULL," +
                    "DATETIME TEXT NOT NULL," +
                    "LOCKNAME TEXT NOT NULL," +
                    "KEYID TEXT NOT NULL," +
                    "OPENCOUNT INTEGER NOT NULL);");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS fd_login_record" +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "USERID TEXT NOT NULL," +
                    "HOMEADDRESS TEXT NOT NULL," +
                    "SHENBAONAME TEXT NOT NULL," +
                    "LOCKNAME TEXT NOT NULL," +
                    "LOCKRENAME TEXT NOT NULL," +
                    "MACADDRESS TEXT NOT NULL," +
                    "FDPWD TEXT NOT NULL" +
                    ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //消息记录表创建
        try {
            db.execSQL(msgInfoSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开门方式记录表
        try {
            db.execSQL(openLockRecordSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //ying_ji密码表
        try {
            // yingJiPwdSql and guanlianKeyIdSql share this try block, so a failure on the first
            // skips creating the second.
            db.execSQL(yingJiPwdSql);
            //绑定钥匙id表
            db.execSQL(guanlianKeyIdSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            Log.e("YJX", "onUpgrade:" + newVersion);
            // Case 1 falls through to case 2, so databases from either version get the same index;
            // a version 3 install already has the UNIQUE clause from onCreate and takes the
            // default branch.
            switch (oldVersion) {
                case 1:
                case 2:
                    // The unique index enforces the same LOCKID and USERACCOUNT pair rule as the
                    // UNIQUE clause in onCreate; building it throws if existing rows already
                    // repeat a pair, and with no try block around it the upgrade then fails.
                    db.execSQL("create unique index unique_name on lock_info_table(LOCKID,USERACCOUNT)");
                    break;
                default:
                    break;
            }


        }
    }
}
