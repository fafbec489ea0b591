package uidt.net.lock;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.sqlbrite.BriteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MainNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J07, J08, J09, J16, J35, J40: the main screen, its key sync and local key table, the drawer and the messages. */
public class MainTest extends AppTest {
    private static final String ADMIN = "13900000001";
    private static final String USER = "13900000002";
    private static final String LOCK = "AILOCK_90288dcf610c";

    /** The app's database outlives a test (DatabaseHolder keeps it); the server starts empty, so must the tables. */
    @Before
    public void clearLocalTables() {
        BriteDatabase db = DatabaseHolder.getInstance().getDatabase();
        for (String table : new String[]{"lock_info_table", "msg_info_table", "guanlian_bg_keyid_table"}) {
            db.delete(table, null);
        }
    }

    @Test
    public void keysComeDownAfterSmsCheckAndLeaveWhenDeleted() {
        claimLock(ADMIN, LOCK, "101");
        String lkid = giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");

        login(USER);
        passSmsCheck(USER);
        waitFor("the lock card", () -> "101".equals(text(R.id.tv_lock_name_main_new)));
        assertEquals(1, LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), USER));
        waitFor("the key activated", () -> key(lkid).enableflag == 2);
        showMenu();
        assertTrue(current.findViewById(R.id.rl_ff_key_jgl).isShown());

        LockServer.call("deleteKey", form("lkid", lkid));
        click(R.id.iv_refresh_main);
        waitFor("the card gone", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null);
        waitFor("the deletion confirmed", () -> key(lkid).removed);
        assertEquals(0, LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), USER));
    }

    @Test
    public void lockTableKeepsKeysPerHolderAndDeletesByLkid() {
        BriteDatabase db = DatabaseHolder.getInstance().getDatabase();
        LockDao.insertLockInfo(db, row("1", "AILOCK_000000000001", USER, "B室", 10));
        LockDao.insertLockInfo(db, row("2", "AILOCK_000000000002", USER, "A室", 10));
        LockDao.insertLockInfo(db, row("3", "AILOCK_000000000003", USER, "C室", 60));
        LockDao.insertLockInfo(db, row("4", "AILOCK_000000000001", ADMIN, "B室", 90));
        assertEquals(Arrays.asList("C室", "A室", "B室"), names(db, USER));
        try {
            LockDao.insertLockInfo(db, row("1", "AILOCK_000000000004", USER, "D室", 0));
            fail("a second row with the same LKID");
        } catch (SQLiteConstraintException expected) {
        }

        LockDao.deleteLockByLkid(db, "KEY2");
        assertEquals(3, LockDao.countLocksByKeyHolder(db, USER));
        LockDao.deleteLockByLkid(db, "2");
        assertEquals(Arrays.asList("C室", "B室"), names(db, USER));
        assertEquals(2, LockDao.deleteLocksByKeyHolder(db, USER));
        assertEquals(Arrays.asList("B室"), names(db, ADMIN));
    }

    private static DBLockTable row(String lkid, String lockid, String holder, String name, int strength) {
        DBLockTable row = new DBLockTable();
        row.setLkid(lkid);
        row.setKeyID("KEY" + lkid);
        row.setLockID(lockid);
        row.setLockname(name);
        row.setKeyholder(holder);
        row.setUserAccount(holder);
        row.setQiangDu(strength);
        row.setStartDate("2024-01-01 00:00:00");
        row.setExpiredDate("2035-01-01 23:59:59");
        row.setApplyTime("2024-01-01 00:00:00");
        row.setDianLiang("--");
        row.setKeysign("000");
        row.setOpenDoorFlag("普通");
        return row;
    }

    private static List<String> names(BriteDatabase db, String holder) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = LockDao.queryLocksByKeyHolder(db, holder).toBlocking().first().run()) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
            }
        }
        return names;
    }

    private static LockServer.Key key(String lkid) {
        for (LockServer.Key key : LockServer.keysOfLock(LOCK)) {
            if (key.lkid.equals(lkid)) {
                return key;
            }
        }
        return null;
    }

}
