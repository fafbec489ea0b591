/*
 * Wraps SQL reads and writes on the lock database's tables behind methods that each take the
 * BriteDatabase to use. Reads come in two forms: createQuery returns an Observable that SqlBrite
 * re-runs whenever the named table is changed through the same BriteDatabase, while query returns
 * a Cursor that is read at once and closed here. Writes build ContentValues whose keys must match
 * the column names created in LockDbHelper, then go through insert, update or delete so that
 * watching observables refresh. The singleton instance is needed only for the two non-static query
 * methods.
 */
package uidt.net.lock.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.Observable;

import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.DBfdLoginInfo;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.OpenLockTable;

public class LockDao {

    /**
     * Set once under the class lock in getInstance; volatile lets the unsynchronized first null
     * check see a fully built object.
     */
    private volatile static LockDao instance;

    private LockDao() {}

    public static LockDao getInstance() {
        if (instance == null) {
            synchronized (LockDao.class) {
                if (instance == null) {
                    instance = new LockDao();
                }
            }
        }
        return instance;
    }

    /**
     * 根据用户帐号和钥匙id查询锁的信息
     * @param database 数据库对象
     * @param keyId 钥匙id
     * @return 锁的信息
     */
    public Observable<SqlBrite.Query> queryLockByUserAndKey(BriteDatabase database, String userId, String keyId){
        String sql = "select * from lock_info_table where USERACCOUNT = ? and KEYID = ?";
        // String.valueOf turns a null id into the text "null", so a null argument is bound as that
        // literal and matches only rows storing it.
        return database.createQuery("lock_info_table", sql, String.valueOf(userId), String.valueOf(keyId));
    }
    /**
     * 根据用户帐号查询所有的锁的信息
     * @param database 数据库对象
     * @return 锁的信息
     */
    public Observable<SqlBrite.Query> queryLocksByUser(BriteDatabase database, String userId){
        String sql = "select * from lock_info_table where USERACCOUNT = ?";
        return database.createQuery("lock_info_table", sql, String.valueOf(userId));
    }
    /**
     * 查询所有的锁的信息，强度由高到底
     * @param database 数据库对象
     * @return 锁的信息
     */
    public static Observable<SqlBrite.Query> queryLocksOrderedByStrength(BriteDatabase database){
        // Rows come sorted by QIANGDU with the highest value first; rows with equal QIANGDU have
        // no set order.
        String sql = "select * from lock_info_table order by QIANGDU desc";
        return database.createQuery("lock_info_table", sql);
    }
    /**
     * 查询所有的fd登录记录
     * @param database 数据库对象
     * @return 登录记录
     */
    public static Observable<SqlBrite.Query> queryFdLoginRecords(BriteDatabase database){
        String sql = "select * from fd_login_record";
        return database.createQuery("fd_login_record", sql);
    }
    /**
     * 根据钥匙持有人查询锁的信息
     * @param database 数据库对象
     * @param keyHolder 钥匙持有人
     * @return 锁的信息
     */
    public static Observable<SqlBrite.Query> queryLocksByKeyHolder(BriteDatabase database, String keyHolder){
        // Within one holder, rows sort by QIANGDU descending and then by LOCKNAME alphabetically,
        // so locks with equal QIANGDU still list in a fixed order.
        String sql = "select * from lock_info_table where KEYHOLDER = ? order by QIANGDU desc,LOCKNAME asc";
        return database.createQuery("lock_info_table", sql, String.valueOf(keyHolder));
    }
    /**
     * 根据钥匙id查询锁的信息
     * @param database 数据库对象
     * @param keyId 钥匙id
     * @return 锁的信息
     */
    public static Observable<SqlBrite.Query> queryLocksByKeyId(BriteDatabase database, String keyId){
        String sql = "select * from lock_info_table where KEYID = ?";
        return database.createQuery("lock_info_table", sql, String.valueOf(keyId));
    }
    /**
     * 根据钥匙id查询锁使用信息
     * @param database 数据库对象
     * @param keyId 钥匙id
     * @return 锁使用记录
     */
    public static Observable<SqlBrite.Query> queryLockRecordsByKeyId(BriteDatabase database, String keyId){
        // Reads lock_record_table, which insertLockRecord fills, so the Observable emits again
        // after each record insert.
        String sql = "select * from lock_record_table where KEYID = ?";
        return database.createQuery("lock_record_table", sql, String.valueOf(keyId));
    }
    /**
     * 插入一条锁信息
     * @param database 数据库对象
     */
    public static void insertLockInfo(BriteDatabase database, DBLockTable dbLockTable){
        // Column keys must match lock_info_table exactly; a row whose LKID, or whose LOCKID and
        // USERACCOUNT pair, already exists breaks the table's unique constraints.
        ContentValues values = new ContentValues();
        values.put("STARTDATE", dbLockTable.getStartDate());
        values.put("EXPIREDDATE", dbLockTable.getExpiredDate());
        values.put("MEMO", dbLockTable.getMemo());
        values.put("LOCKID", dbLockTable.getLockID());
        values.put("APPLYTIME", dbLockTable.getApplyTime());
        values.put("HOLDKEYNUM", dbLockTable.getHoldKeyNum());
        values.put("AUTHTIME", dbLockTable.getAuthTime());
        values.put("USERROLE", dbLockTable.getUserRole());
        // OPENPWD is stored as an empty string instead of SQL NULL when the bean holds no
        // password, so readers get text either way.
        if (dbLockTable.getOpenPwd() == null){
            values.put("OPENPWD", "");
        }else {
            values.put("OPENPWD", String.valueOf(dbLockTable.getOpenPwd()));
        }
        Log.d("YJX","密码为："+"=111111=");
        values.put("ENABLEFLAG", dbLockTable.getEnableFlag());
        values.put("KEYTYPE", dbLockTable.getKeyType());
        values.put("REGIONADDR", dbLockTable.getRegionAddr());
        values.put("DETAILADDR", dbLockTable.getDetailAddr());
        values.put("AUTHACCOUNT", dbLockTable.getAuthAccount());
        values.put("KEYID", dbLockTable.getKeyID());
        values.put("USERACCOUNT", dbLockTable.getUserAccount());
        values.put("KEYSTATE", dbLockTable.getKeyState());
        values.put("OPENMODE", dbLockTable.getOpenMode());
        values.put("DIANLIANG", dbLockTable.getDianLiang());
        values.put("OPENCOUNT", dbLockTable.getOpenCount());
        values.put("ISONLINE", dbLockTable.getIsOnLine());
        values.put("QIANGDU", dbLockTable.getQiangDu());
        values.put("LOCKNAME", dbLockTable.getLockname());
        values.put("LKID", dbLockTable.getLkid());
        values.put("KEYHOLDER", dbLockTable.getKeyholder());
        values.put("KEYSIGN", dbLockTable.getKeysign());
        values.put("OPENDOORFLAY", dbLockTable.getOpenDoorFlag());
        // Going through BriteDatabase makes observables on lock_info_table, such as
        // queryLocksByKeyHolder, re-run and include the new row.
        database.insert("lock_info_table", values);
    }
    /**
     * 插入一条锁使用记录
     * @param database 数据库对象
     */
    public static void insertLockRecord(BriteDatabase database,String userId,String dateTime,String lockName,String keyId,int openCount){
        // All four text columns are NOT NULL in lock_record_table, so a null argument makes the
        // insert fail.
        ContentValues values = new ContentValues();
        values.put("USERID", userId);
        values.put("DATETIME", dateTime);
        values.put("LOCKNAME", lockName);
        values.put("KEYID", keyId);
        values.put("OPENCOUNT", openCount);
        database.insert("lock_record_table", values);
    }
    /**
     * 插入一条fd登录记录
     * @param database 数据库对象
     */
    public static void insertFdLoginRecord(BriteDatabase database, DBfdLoginInfo dBfdLoginInfo){
        // Each value lands in a NOT NULL column of fd_login_record, so every getter here must
        // return non-null text for the insert to succeed.
        ContentValues values = new ContentValues();
        values.put("USERID", dBfdLoginInfo.getUserId());
        values.put("HOMEADDRESS", dBfdLoginInfo.getHomeAddress());
        values.put("SHENBAONAME", dBfdLoginInfo.getSheBaoName());
        values.put("LOCKNAME", dBfdLoginInfo.getLockName());
        values.put("LOCKRENAME", dBfdLoginInfo.getLockReName());
        values.put("MACADDRESS", dBfdLoginInfo.getMacAddress());
        Log.e("YJX", "insertFdLoginRecord:=====");
        values.put("FDPWD", dBfdLoginInfo.getFdPwd());
        database.insert("fd_login_record", values);
    }

    /**
     * 更新开门标志
     * @param database 数据库对象
     * @param lkid lkid
     */
    public static void updateOpenDoorFlag(BriteDatabase database
            , String lkid, String openDoorFlag) {

        ContentValues values = new ContentValues();
        values.put("OPENDOORFLAY", openDoorFlag);
        // Matches by the unique LKID, so at most one row changes; the column is spelled
        // OPENDOORFLAY to match the schema.
        database.update("lock_info_table", values, "LKID = ?", lkid);
    }
    /**
     * 更新锁密码
     * @param database 数据库对象
     * @param lockId lockId
     * @param openPwd openPwd
     */
    public static void updateLockPwd(BriteDatabase database
            , String lockId, int enableFlag,String openPwd) {

        ContentValues values = new ContentValues();
        values.put("ENABLEFLAG", enableFlag);
        Log.d("YJX","密码为："+"=2222222=");
        values.put("OPENPWD", openPwd);
        // The lockId argument is compared against LKID, not LOCKID, so callers must pass the row's
        // LKID value.
        database.update("lock_info_table", values, "LKID = ?", lockId);
    }
    /**
     * 更新锁电量、开锁次数
     * @param database 数据库对象
     * @param lockId lockid
     * @param dianLiang 电量
     * @param openCount 开锁次数
     */
    public static void updateLockPowerCount(BriteDatabase database
            , String lockId, String keyId, String dianLiang, int openCount) {

        ContentValues values = new ContentValues();
        values.put("DIANLIANG", dianLiang);
        values.put("OPENCOUNT", openCount);
        // Both LOCKID and KEYID must match, so only the row for this lock and key gets the new
        // DIANLIANG and OPENCOUNT.
        database.update("lock_info_table", values, "LOCKID = ? and KEYID = ?", lockId, keyId);
    }
    /**
     * 更新锁开锁次数
     * @param database 数据库对象
     * @param keyId 用户帐号（USERACCOUNT）
     * @param openCount 开锁次数
     */
    public static void updateOpenCount(BriteDatabase database
            , String keyId, int openCount) {

        ContentValues values = new ContentValues();
        values.put("OPENCOUNT", openCount);
        // Updates every lock_info_table row whose USERACCOUNT equals the argument, so all locks of
        // one account receive the same OPENCOUNT.
        database.update("lock_info_table", values, "USERACCOUNT = ?", keyId);
    }

    /**
     * 更新锁在线状态、强度
     * @param database 数据库对象
     * @param lockId lockid
     * @param isOnLine 在线状态
     * @param qiangDu 强度
     */
    public static void updateOnlineState(BriteDatabase database
            , String lockId, int isOnLine, int qiangDu) {

        ContentValues values = new ContentValues();
        values.put("ISONLINE", isOnLine);
        values.put("QIANGDU", qiangDu);
        // LOCKID is unique only together with USERACCOUNT, so every account's row for this lock
        // gets the new ISONLINE and QIANGDU.
        database.update("lock_info_table", values, "LOCKID = ?", lockId);
    }

    /**根据lkid查询锁的开锁次数、电量和开门标志，没有时为null
     */
    public static DBLockTable queryLockByLkid(BriteDatabase database, String lkid) {
        DBLockTable lock = null;
        // A plain synchronous query rather than createQuery: the result is read on the calling
        // thread and nothing is re-emitted later.
        Cursor cursor = database.query("select * from lock_info_table where LKID = ?", lkid);
        // LKID is unique, so there is at most one row; only OPENCOUNT, DIANLIANG and OPENDOORFLAY
        // are copied, and the other fields of the returned bean keep their defaults.
        if (cursor.moveToFirst()) {
            lock = new DBLockTable();
            lock.setOpenCount(cursor.getInt(cursor.getColumnIndex("OPENCOUNT")));
            lock.setDianLiang(cursor.getString(cursor.getColumnIndex("DIANLIANG")));
            lock.setOpenDoorFlag(cursor.getString(cursor.getColumnIndex("OPENDOORFLAY")));
        }
        cursor.close();
        return lock;
    }

    /**根据lk删除某条锁数据
     */
    public static void deleteLockByLkid(BriteDatabase database, String lkid) {
        // LKID is unique, so this removes at most one row.
        database.delete("lock_info_table", "LKID = ?", lkid);
    }

    /**根据lockId删除锁数据
     */
    public static void deleteLockByLockId(BriteDatabase database, String lockid) {
        // Removes every row for this lock across all user accounts, since only LOCKID is matched.
        database.delete("lock_info_table", "LOCKID = ?", lockid);
    }

    /**根据用户帐号和锁id查询锁重命名
     */
    public static String queryLockRename(BriteDatabase database, String userId, String lockId){
        // Starts as an empty string, so callers get "" rather than null when no binding row
        // exists.
        String info = "";
        String sql = "select * from guanlian_bg_keyid_table where USERACCOUNT = ? and LOCKID = ?";
        Cursor cursor = database.query(sql, String.valueOf(userId), String.valueOf(lockId));
        if (cursor != null) {
            try {
                // The loop keeps overwriting info, so with several matching rows the last one the
                // cursor returns wins.
                while (cursor.moveToNext()) {
                    info = cursor.getString(cursor.getColumnIndex("LOCKRENAME"));
                }
            } catch (Exception e) {
                // A read error is printed and the method returns whatever info held before the
                // error; finally still closes the cursor.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return info;
    }



    /**
     * 根据钥匙持有人删除锁信息
     * @param database 数据库对象
     * @param keyHolder 钥匙持有人
     * @return 影响的行数
     */
    public static int deleteLocksByKeyHolder(BriteDatabase database, String keyHolder){
        // Returns the number of rows deleted, 0 when no row has this holder.
        return database.delete("lock_info_table", "KEYHOLDER = ?", keyHolder);
    }
    /**
     * 根据钥匙id删除消息
     * @param database 数据库对象
     * @param keyId 钥匙id
     */
    public static void deleteMsgByKeyId(BriteDatabase database, String keyId) {
        // Affects msg_info_table only; lock rows with the same KEYID stay.
        database.delete("msg_info_table", "KEYID = ?", keyId);
    }
    /**
     * 根据授权人帐号删除消息
     * @param database 数据库对象
     * @param authAccount 授权人帐号id
     */
    public static void deleteMsgByAuthAccount(BriteDatabase database, String authAccount) {
        database.delete("msg_info_table", "AUTHACCOUNT = ?", authAccount);
    }
    /**
     * 插入一条消息记录
     * @param database 数据库对象
     */
    public static void insertMsgInfo(BriteDatabase database, KeyInfos.DataBean infoBean, int msgType,int dealResult){
        // Copies the key-info bean into msg_info_table columns, which share their names with
        // lock_info_table.
        ContentValues values = new ContentValues();
        values.put("STARTDATE", infoBean.getStartdate());
        values.put("EXPIREDDATE", infoBean.getExpireddate());
        values.put("MEMO", String.valueOf(infoBean.getMemo()));
        values.put("LOCKID", infoBean.getLockid());
        values.put("APPLYTIME", infoBean.getApplytime());
        values.put("HOLDKEYNUM", infoBean.getHoldkeynum());
        values.put("AUTHTIME", infoBean.getAuthtime());
        values.put("USERROLE", infoBean.getUserrole());
        // A null password becomes "", the same rule insertLockInfo applies.
        if (infoBean.getOpenpwd() == null){
            values.put("OPENPWD", "");
        }else {
            values.put("OPENPWD", String.valueOf(infoBean.getOpenpwd()));
        }
        Log.d("YJX","密码为："+"=33333333====");
        values.put("ENABLEFLAG", infoBean.getEnableflag());
        values.put("KEYTYPE", infoBean.getKeytype());
        values.put("REGIONADDR", infoBean.getRegionaddr());
        values.put("DETAILADDR", infoBean.getDetailaddr());
        values.put("AUTHACCOUNT", infoBean.getAuthaccount());
        values.put("KEYID", infoBean.getKeyid());
        values.put("USERACCOUNT", infoBean.getUseraccount());
        values.put("KEYSTATE", infoBean.getKeystate());
        values.put("OPENMODE", infoBean.getOpenmode());
        // MSGTYPE and DEALRESULT come from the arguments, not the bean; DEALRESULT is NOT NULL in
        // the schema.
        values.put("MSGTYPE", msgType);
        values.put("DEALRESULT", dealResult);
        database.insert("msg_info_table", values);
    }

    /**
     * 根据授权人帐号id查询所有的消息记录
     * @param database 数据库对象
     * @param authAccount 授权人帐号id
     * @return 消息信息
     */
    public static Observable<SqlBrite.Query> queryMsgByAuthAccount(BriteDatabase database,String authAccount){
        // APPLYTIME is TEXT, so desc orders by string comparison; times sort newest first only if
        // they are written in a fixed-width form.
        String sql = "select * from msg_info_table where AUTHACCOUNT = ? order by APPLYTIME desc";
        return database.createQuery("msg_info_table", sql, String.valueOf(authAccount));
    }
    /**
     * 插入一条开锁方式记录
     * @param database 数据库对象
     */
    public static void insertOpenLockRecord(BriteDatabase database, OpenLockTable openLockTable){
        // All five columns of open_lock_record_table are NOT NULL, so each getter must yield a
        // value.
        ContentValues values = new ContentValues();
        values.put("USERID", openLockTable.getUserId());
        values.put("CURRENTTIME", openLockTable.getCurrentTime());
        values.put("LOCKNAME", openLockTable.getLockname());
        values.put("OPENMODE", openLockTable.getOpenMode());
        values.put("OPENRESULT", openLockTable.getOpenResult());
        database.insert("open_lock_record_table", values);
    }
    //根据开锁时间删除某条开锁动态记录
    public static void deleteOpenLockRecord(BriteDatabase database, String currentTime) {
        // Matches on the CURRENTTIME text, so every record sharing that exact time string is
        // removed, not just one.
        database.delete("open_lock_record_table", "CURRENTTIME = ?", currentTime);
    }
    /**
     * 根据钥匙持有人更新钥匙持有人
     * @param database 数据库对象
     * @param oldKeyHolder 原来的keyholder
     * @param newKeyHolder 新的keyholder
     */
    public static void updateKeyHolder(BriteDatabase database, String oldKeyHolder, String newKeyHolder) {

        ContentValues values = new ContentValues();
        values.put("KEYHOLDER", newKeyHolder);
        // Rewrites the holder on every matching row; for example, three rows under holder A all
        // move to holder B in one statement.
        database.update("lock_info_table", values, "KEYHOLDER = ?", oldKeyHolder);
    }
    /**
     * 根据钥匙持有人查询
     * @param database 数据库对象
     * @param keyHolder 钥匙持有人
     * @return 锁的数量
     */
    public static int countLocksByKeyHolder(BriteDatabase database, String keyHolder){
        String sql = "select * from lock_info_table where KEYHOLDER = ?";
        // The count comes from cursor.getCount over a select *, which reads every matching row.
        Cursor cursor = database.query(sql, String.valueOf(keyHolder));
        if (cursor == null) {
            return 0;
        }
        try {
            // finally closes the cursor after the count is taken, even though the try block
            // returns.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * 根绝用户帐号、锁id删除绑定信息
     * @param database 数据库
     * @param account 帐号
     * @param lockId 锁id
     */
    public static void deleteLockRemark(BriteDatabase database, String account,String lockId) {
        // Both USERACCOUNT and LOCKID must match, so other accounts' bindings to the same lock
        // stay.
        database.delete("guanlian_bg_keyid_table", "USERACCOUNT = ? and LOCKID = ?", account, lockId);
    }

    /**
     * 插入绑定钥匙id，锁id等信息
     * @param database 数据库
     * @param account 帐号
     * @param lockId 锁id
     * @param keyId 钥匙id
     * @param lockRename 锁重命名
     */
    public static void saveLockRemark(BriteDatabase database, String account, String lockId, String keyId,
                                           String lockRename){
        ContentValues values = new ContentValues();
        values.put("KEYID", keyId);
        values.put("USERACCOUNT", account);
        values.put("LOCKID", lockId);
        values.put("LOCKRENAME", lockRename);
        // guanlian_bg_keyid_table has no unique key besides _id, so saving twice for the same
        // account and lock adds a second row, and queryLockRename then returns whichever comes
        // last in its cursor; calling deleteLockRemark first keeps one row per pair.
        database.insert("guanlian_bg_keyid_table", values);
    }

    /**
     * 根据用户帐号和锁id删除ying_ji密码
     * @param database 数据库
     * @param userId 帐号
     * @param lockId 锁id
     */
    public static void deleteYingJiPwdByUserAndLock(BriteDatabase database, String userId, String lockId) {
        // Removes all ying_ji_pwd_table rows for this user and lock, whatever their PWDNO.
        database.delete("ying_ji_pwd_table", "USERID = ? and LOCKID = ?", userId, lockId);
    }

    /**
     * 插入ying_ji密码
     * @param database 数据库
     * @param userId 帐号
     * @param lockId 锁id
     * @param pwd 密码
     * @param count 开锁次数
     */
    public static void insertYingJiPwd(BriteDatabase database, String userId, String lockId, String pwd,
                                       int pwdNo, int count){
        ContentValues values = new ContentValues();
        values.put("USERID", userId);
        values.put("LOCKID", lockId);
        values.put("PWD", pwd);
        values.put("PWDNO", pwdNo);
        values.put("PWDCOUNT", count);
        // Nothing prevents two rows with the same user, lock and PWDNO; deleteYingJiPwdByPwdNo
        // would then remove both.
        database.insert("ying_ji_pwd_table", values);
    }

    /**
     * 根据用户帐号和锁id查找ying_ji密码
     * @param database 数据库对象
     * @param userId 用户帐号
     * @param lockId 锁id
     * @return ying_ji密码
     */
    public static Observable<SqlBrite.Query> queryYingJiPwd(BriteDatabase database, String userId, String lockId){
        String sql = "select * from ying_ji_pwd_table where" +
                " USERID = ? and LOCKID = ?";
        // The ids are passed as given, without the String.valueOf conversion the other queries
        // apply.
        return database.createQuery("ying_ji_pwd_table", sql, userId, lockId);
    }

    /**
     * 根据用户帐号和锁id及密码编号删除ying_ji密码
     * @param database 数据库
     * @param userId 帐号
     * @param lockId 锁id
     */
    public static void deleteYingJiPwdByPwdNo(BriteDatabase database, String userId, String lockId, String pwdNo) {
        // PWDNO is an INTEGER column but arrives as a String; SQLite applies numeric affinity to
        // the bound text, so "2" matches a stored 2.
        database.delete("ying_ji_pwd_table", "USERID = ? and LOCKID = ? and PWDNO = ?",
                userId, lockId, pwdNo);
    }

}
