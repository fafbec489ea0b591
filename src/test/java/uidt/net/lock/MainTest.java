/*
 * Exercises the home screens against LockServer. Accounts, locks and keys are set up on the server
 * side, and the app is then logged in or started with a saved login. Assertions read both the
 * current activity's views and the local lock table through LockDao. Server keys are read back
 * through LockServer.keysOfLock, so a test can watch a key's enableflag, userrole or removed flag
 * change after an action in the app. The private helpers at the end find list rows by their text
 * and return null while a row is not shown, which is what the waitFor conditions poll for.
 */
package uidt.net.lock;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.sqlbrite.BriteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.MainActivity;
import uidt.net.lock.ui.MyKeyInfoActivity;
import uidt.net.lock.ui.MySettingActivity;
import uidt.net.lock.ui.MessageActivity;
import uidt.net.lock.ui.MessageDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The main screen (and the first one, MainActivity), its key sync and local key table, the drawer and the messages. */
public class MainTest extends AppTest {
    /**
     * ADMIN claims the locks and grants keys, and USER is the phone under test. HOLDER gets a key
     * on LOCK2 and passes a second one on to USER, so USER's key there comes from a non-admin.
     */
    private static final String ADMIN = "13900000001";
    private static final String USER = "13900000002";
    private static final String HOLDER = "13900000003";
    private static final String LOCK = "AILOCK_90288dcf610c";
    private static final String LOCK2 = "AILOCK_112233445566";

    @Test
    public void keysComeDownAfterSmsCheckAndLeaveWhenDeleted() {
        claimLock(ADMIN, LOCK, "101");
        // The key ends far in the future, which is why the expiry reminder bar is expected to stay
        // hidden.
        String lkid = giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");

        loginToLockCard(USER, "101");
        // After login, exactly one local row has USER as key holder.
        assertEquals(1, LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), USER));
        assertFalse(current.findViewById(R.id.mainNewActivity_keyTime_ll).isShown());
        // The server's copy of the key reaches enableflag 2 some time after the card appears, so
        // it is polled instead of asserted.
        waitFor("the key activated", () -> key(lkid).enableflag == 2);
        showMenu();
        // The key came from the account that claimed the lock, and with such a key the menu shows
        // the key-management entry.
        assertTrue(current.findViewById(R.id.rl_ff_key_jgl).isShown());

        // Deleting on the server alone does not change the screen. The refresh click makes the app
        // sync, after which the add-key card appears and the server marks the key removed.
        LockServer.call("deleteKey", form("lkid", lkid));
        click(R.id.iv_refresh_main);
        waitFor("the card gone", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null);
        waitFor("the deletion confirmed", () -> key(lkid).removed);
        // The same refresh also drops the deleted key's row from the local table.
        assertEquals(0, LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), USER));
    }

    @Test
    public void settingsResyncReplacesTheLocalKeysAfterTheSmsCode() {
        claimLock(ADMIN, LOCK, "101");
        giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");
        claimLock(ADMIN, LOCK2, "202");
        giveKey(LOCK2, ADMIN, USER, "2035-01-01 23:59:59");
        // a fob the admin gave USER to carry: it stays out of the phone's keys
        assertTrue(LockServer.call("applyKey_ble", form("lockid", LOCK, "useraccount", "BLEKEY_0011223344", "authaccount", ADMIN,
                "startdate", "2024-01-01 00:00:00", "expireddate", "2035-01-01 23:59:59", "holdkeynum", "1", "openmode", "4",
                "keytype", "2", "certtype", "0", "keyholder", USER)).contains("\"state\":0"));
        BriteDatabase db = DatabaseHolder.getInstance().getDatabase();
        // This local row is unknown to the server, so whether it survives shows whether a resync
        // replaced the table.
        LockDao.insertLockInfo(db, row("9", "AILOCK_000000000009", USER, "旧锁", 0));
        savedLogin(USER, "secret");
        launch(MySettingActivity.class);

        // The sync item opens an SMS-code dialog, and requesting a code makes the server record
        // one under USER.
        click(R.id.rl_key_tongbu);
        Dialog dialog = smsDialog();
        dialog.findViewById(R.id.tv_hq_main_yzm).performClick();
        waitFor("the SMS", () -> LockServer.lastSmsCode(USER) != null);
        String code = LockServer.lastSmsCode(USER);
        ((TextView) dialog.findViewById(R.id.et_main_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.tv_queding).performClick();
        waitFor("the refusal", () -> "同步失败！".equals(toast()));
        // The wrong code yields the failure toast and leaves the table as it was, holding only the
        // extra local row.
        assertEquals(Arrays.asList("旧锁"), names(db, USER));

        // A fresh dialog is fetched and the code from the first request is typed without
        // requesting another, so the server must still accept it.
        click(R.id.rl_key_tongbu);
        dialog = smsDialog();
        ((TextView) dialog.findViewById(R.id.et_main_yzm)).setText(code);
        dialog.findViewById(R.id.tv_queding).performClick();
        waitFor("the keys", () -> "同步钥匙成功！".equals(toast()));
        // After the right code, the extra row is gone and only the two phone keys remain, named
        // 101 and 202, with the fob not among them.
        assertEquals(Arrays.asList("101", "202"), names(db, USER));
    }

    @Test
    public void myKeyInfoShowsTheShownKey() {
        claimLock(ADMIN, LOCK, "101");
        giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");
        loginToLockCard(USER, "101");
        showMenu();
        click(R.id.ll_my_key);
        waitForActivity(MyKeyInfoActivity.class);
        // The address line ends with the lock name. The phone keeps the first three and last four
        // digits of ADMIN's 13900000001, the account that gave the key.
        assertEquals("101", text(R.id.tv_my_key_lockname));
        assertEquals("幸福路1号 101", text(R.id.tv_my_key_address));
        assertEquals("139****0001", text(R.id.tv_my_key_phone_num));
        // Only the date part of 2035-01-01 23:59:59 is shown, followed by a fixed suffix.
        assertEquals("2035-01-01到期", text(R.id.tv_my_key_dq_time));
    }

    @Test
    public void noKeysSkipTheSmsCheckAndTheReminderFollowsTheEndDate() {
        claimLock(ADMIN, LOCK, "101");
        account(USER, "secret");
        login(USER);
        waitFor("the add-key card", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null);
        // With no key, no SMS dialog opens, so the code check only comes up when the user holds
        // keys.
        assertTrue(smsDialog() == null);

        // LocalDate prints as yyyy-MM-dd, so appending the time gives the server's date-time form
        // for an end ten days from today.
        String soon = LocalDate.now().plusDays(10) + " 23:59:59";
        String lkid = giveKey(LOCK, ADMIN, USER, soon);
        click(R.id.iv_refresh_main);
        waitFor("the lock card", () -> soon.equals(text(R.id.tv_key_daoqi_time)));
        assertTrue(current.findViewById(R.id.mainNewActivity_keyTime_ll).isShown());
        // The reminder counts days to the end date: an end ten days ahead gives the 10 in the
        // message.
        assertEquals("您的租房还有10天就到期了！请尽快续费哦~", text(R.id.mainNewActivity_openDoorTime_tv));

        // Moves the end date to yesterday on the server, so after the refresh the reminder reads
        // as expired instead of giving a day count.
        LockServer.call("updateKey", form("lkid", lkid, "keyid", key(lkid).keyid, "startdate", "2024-01-01 00:00:00",
                "expireddate", LocalDate.now().minusDays(1) + " 23:59:59", "holdkeynum", "1"));
        click(R.id.iv_refresh_main);
        waitFor("the expiry", () -> "钥匙已过期".equals(text(R.id.mainNewActivity_openDoorTime_tv)));
        // The close icon hides the reminder bar.
        click(R.id.mainNewActivity_closeOpenDoorTimeBar_iv);
        assertFalse(current.findViewById(R.id.mainNewActivity_keyTime_ll).isShown());
    }

    @Test
    public void drawerListsLocksAndPickedOneBecomesTheCard() {
        claimLock(ADMIN, LOCK, "101");
        giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");
        claimLock(ADMIN, LOCK2, "202");
        giveKey(LOCK2, ADMIN, HOLDER, "2035-01-01 23:59:59");
        // HOLDER passes USER a key with an earlier end, 2034-06-30, so the card's end date tells
        // which key is shown.
        giveKey(LOCK2, HOLDER, USER, "2034-06-30 23:59:59");
        login(USER);
        passSmsCheck(USER);
        waitFor("the lock card", () -> !text(R.id.tv_lock_name_main_new).isEmpty());
        String shown = text(R.id.tv_lock_name_main_new);
        // The test does not fix which lock the card shows first, so the other one is derived: 101
        // shown gives 202, and the reverse.
        String other = "101".equals(shown) ? "202" : "101";
        // the shown lock was renamed in its settings
        LockDao.saveLockRemark(DatabaseHolder.getInstance().getDatabase(), USER, "101".equals(shown) ? LOCK : LOCK2, "", "我家");

        click(R.id.iv_sy_add_main);
        waitFor("the drawer's list", () -> drawerRow(other) != null);
        // The count label reads 2, one for each lock USER holds a key to.
        assertEquals("2", text(R.id.tv_left_all_lock_number));
        drawerRow(other).performClick();
        run(300);
        assertEquals(other, text(R.id.tv_lock_name_main_new));
        // The end date identifies the picked key: 202's came from HOLDER with 2034-06-30, and
        // 101's from ADMIN with 2035-01-01.
        assertEquals("202".equals(other) ? "2034-06-30 23:59:59" : "2035-01-01 23:59:59", text(R.id.tv_key_daoqi_time));
        showMenu();
        // a key from a normal holder is a tenant's (role 0): its menu has no key management
        assertEquals("202".equals(other), current.findViewById(R.id.ll_key_myde) != null);
        // The ADMIN-given key on 101 keeps key management, so each menu shows exactly one of the
        // two entries.
        assertEquals("101".equals(other), current.findViewById(R.id.rl_ff_key_jgl) != null);
    }

    @Test
    public void keyApplicationsAreGrantedInTheDetailAndRefusedInTheList() {
        claimLock(ADMIN, LOCK, "101");
        // Both applications are sent to the server directly, so ADMIN finds two waiting at login,
        // shown as the unread badge.
        apply(USER);
        apply(HOLDER);
        login(ADMIN);
        passSmsCheck(ADMIN);
        waitFor("the unread badge", () -> current.findViewById(R.id.tv_msg_count_main).isShown());

        click(R.id.iv_tongzhi_main);
        waitForActivity(MessageActivity.class);
        waitFor("both applications", () -> messageRow(HOLDER) != null && messageRow(USER) != null);
        messageRow(USER).findViewById(R.id.rl_content).performClick();
        waitForActivity(MessageDetailActivity.class);
        assertEquals(USER, text(R.id.tv_keydetail_sq_userid));
        assertEquals("幸福路1号 101", text(R.id.tv_keydetail_sq_lock_address));
        click(R.id.btn_keydetail_sq_agree);
        // Agreeing opens a confirmation dialog. Its confirm button sends the grant, and the detail
        // screen then closes back to the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_key_queding).performClick();
        waitFor("the detail closed on the grant", () -> current instanceof MessageActivity);
        // The granted key is active with enableflag 1 and has userrole 1.
        assertEquals(1, applied(USER).enableflag);
        assertEquals(1, applied(USER).userrole);

        // the list reloads with the result: the granted application leaves it
        waitFor("the granted application gone", () -> messageRow(USER) == null && messageRow(HOLDER) != null);
        // HOLDER is refused from the list row itself. The row stays, its status text turns to the
        // refused string, and the server marks the key removed.
        messageRow(HOLDER).findViewById(R.id.tv_msg_infos_jujue).performClick();
        waitFor("the refusal", () -> app.getString(R.string.s_messageActivity_hasRefused)
                .equals(((TextView) messageRow(HOLDER).findViewById(R.id.tv_yi_agree_or_refuse)).getText().toString()));
        assertTrue(applied(HOLDER).removed);
    }

    @Test
    public void legacyHomeShowsAPagePerLockAndRefreshesTwice() {
        claimLock(ADMIN, LOCK, "101");
        giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");
        claimLock(ADMIN, LOCK2, "202");
        giveKey(LOCK2, ADMIN, USER, "2034-06-30 23:59:59");
        savedLogin(USER, "secret");
        launch(MainActivity.class);
        ViewPager pager = current.findViewById(R.id.viewPager);

        // The adapter is compared by identity with the one before the click, so each refresh must
        // install a new adapter. Each refresh must also show one page per lock and leave two local
        // rows, so a second refresh does not duplicate the stored keys.
        for (int refresh = 1; refresh <= 2; refresh++) {
            PagerAdapter before = pager.getAdapter();
            click(R.id.iv_refresh);
            waitFor("the pages of refresh " + refresh, () -> pager.getAdapter() != before
                    && Arrays.asList("101 幸福路1号 101", "202 幸福路1号 202").equals(pages(pager)));
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(2, LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), USER));
        }
    }

    @Test
    public void lockTableKeepsKeysPerHolderAndDeletesByLkid() {
        BriteDatabase db = DatabaseHolder.getInstance().getDatabase();
        // USER gets lkid 1 to 3 and ADMIN gets lkid 4, and ADMIN's row reuses lock 0001, so a lock
        // ID may repeat across holders.
        LockDao.insertLockInfo(db, row("1", "AILOCK_000000000001", USER, "B室", 10));
        LockDao.insertLockInfo(db, row("2", "AILOCK_000000000002", USER, "A室", 10));
        LockDao.insertLockInfo(db, row("3", "AILOCK_000000000003", USER, "C室", 60));
        LockDao.insertLockInfo(db, row("4", "AILOCK_000000000001", ADMIN, "B室", 90));
        // Strength 60 comes first, then the two strength-10 rows with A室 before B室, and ADMIN's
        // strength-90 row is absent.
        assertEquals(Arrays.asList("C室", "A室", "B室"), names(db, USER));
        // lkid 1 is taken, so another row with it throws SQLiteConstraintException even with a new
        // lock ID; reaching fail means LKID is no longer unique.
        try {
            LockDao.insertLockInfo(db, row("1", "AILOCK_000000000004", USER, "D室", 0));
            fail("a second row with the same LKID");
        } catch (SQLiteConstraintException expected) {
        }

        // KEY2 is row 2's keyID, not its lkid, so nothing is deleted and the count stays 3,
        // because deletion matches on lkid only.
        LockDao.deleteLockByLkid(db, "KEY2");
        assertEquals(3, LockDao.countLocksByKeyHolder(db, USER));
        LockDao.deleteLockByLkid(db, "2");
        assertEquals(Arrays.asList("C室", "B室"), names(db, USER));
        // Deleting by holder returns the number of rows removed, 2, and leaves ADMIN's row in
        // place.
        assertEquals(2, LockDao.deleteLocksByKeyHolder(db, USER));
        assertEquals(Arrays.asList("B室"), names(db, ADMIN));
    }

    /**
     * Builds a full local row in which only lkid, lock ID, holder, name and strength vary. lkid
     * also yields the keyID, so lkid 2 gives KEY2. The holder fills both key holder and user
     * account, and the remaining columns get fixed dates and values.
     */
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

    /**
     * toBlocking().first() takes the query's first emission and run() executes it. The LOCKNAME of
     * each row is collected in the order the query returns them, and try-with-resources closes the
     * cursor.
     */
    private static List<String> names(BriteDatabase db, String holder) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = LockDao.queryLocksByKeyHolder(db, holder).toBlocking().first().run()) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("LOCKNAME")));
            }
        }
        return names;
    }

    /** A phone (with its account) asks the admin for a key on LOCK, as the apply screens do. */
    private void apply(String phone) {
        account(phone, "secret");
        // The application uses openmode 3 and keytype 0 with ADMIN as the authorizing account, and
        // the server's reply must carry state 0.
        assertTrue(LockServer.call("applyKey", form("lockid", LOCK, "useraccount", phone, "authaccount", ADMIN,
                "startdate", "2024-01-01 00:00:00", "expireddate", "2035-01-01 23:59:59", "holdkeynum", "1",
                "openmode", "3", "keytype", "0")).contains("\"state\":0"));
    }

    /**
     * Returns the first key on LOCK whose user account is phone, or null if there is none.
     */
    private static LockServer.Key applied(String phone) {
        for (LockServer.Key key : LockServer.keysOfLock(LOCK)) {
            if (phone.equals(key.useraccount)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Returns the laid-out message row whose application text contains phone. It returns null
     * while the list or the row is absent, so waitFor can poll it before the list exists.
     */
    private View messageRow(String phone) {
        RecyclerView rows = current.findViewById(R.id.recycler_msg_infos);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.tv_shenqing_content);
            if (content != null && content.getText().toString().contains(phone)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Each page's lock name and address, sorted. */
    private static List<String> pages(ViewPager pager) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            pages.add(((TextView) page.findViewById(R.id.tv_lock_name)).getText() + " "
                    + ((TextView) page.findViewById(R.id.tv_lock_address)).getText());
        }
        // sort(null) uses the natural String order, so callers can compare pages without regard to
        // their position.
        pages.sort(null);
        return pages;
    }

    /**
     * Matches the drawer row whose address text equals name exactly, so a renamed lock no longer
     * matches its old name.
     */
    private View drawerRow(String name) {
        RecyclerView rows = current.findViewById(R.id.recycler_cehua);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_cehua_address);
            if (name.equals(title.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches only LOCK's keys, so a key on LOCK2 yields null.
     */
    private static LockServer.Key key(String lkid) {
        for (LockServer.Key key : LockServer.keysOfLock(LOCK)) {
            if (key.lkid.equals(lkid)) {
                return key;
            }
        }
        return null;
    }
}
