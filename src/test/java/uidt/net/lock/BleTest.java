package uidt.net.lock;

import android.support.v4.widget.DrawerLayout;
import android.view.View;


import org.junit.Test;

import java.util.Comparator;
import java.util.List;

import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MainNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock card on MainNewActivity, over the BLE classes, against the stand-in lock and server. */
public class BleTest extends AppTest {

    /** The lock's admin: a new phone in each test, as the app's database outlives a test. */
    private String admin;

    @Test
    public void scanShowsLockCardOnlineOrOffline() {
        // Both locks are created here, but only other is put on the air at first, so the card's
        // own lock starts out of range.
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4e1");
        LockDevice other = new LockDevice("AILOCK_60a1b2c3d4e7");
        admin = "13900000611";
        // claim names this lock "601" through receiveLock, while claimLock names the other lock
        // "602". The card text then tells which of the two locks the card shows.
        claim(admin, lock.getName());
        claimLock(admin, other.getName(), "602");
        Air.put(other);
        loginToCard(admin);
        run(11000);
        // The card shows "601" even though only "602" is in range. It stays gray because that lock
        // was not found by the scan.
        assertEquals("601", text(R.id.tv_lock_name_main_new));
        assertEquals(R.drawable.circle_gray_bg, background(R.id.rl_open_lock));

        // each scan stores what it found for every lock; the card follows the shown lock alone
        Air.put(lock);
        // The locks swap places: the card's lock comes into range and the other leaves. The card
        // turns to circle_bg, while the drawer counts one connected and one unconnected lock.
        Air.remove(other);
        refresh();
        assertEquals(R.drawable.circle_bg, background(R.id.rl_open_lock));
        assertEquals("1 1", drawerCounts());

        // With nothing on the air, the card is gray again and the drawer counts both locks as
        // unconnected ("0 2").
        Air.clear();
        refresh();
        assertEquals(R.drawable.circle_gray_bg, background(R.id.rl_open_lock));
        assertEquals("0 2", drawerCounts());
    }

    @Test
    public void adminFirstOpenEnrolsKeyAndRecordsOpen() {
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4e2");
        admin = "13900000612";
        // The power set here is shown on the card as "64%" after the open, so the battery text
        // comes from the lock.
        lock.setPower(64);
        Air.put(lock);
        claim(admin, lock.getName());
        loginToCard(admin);
        // The key is read from the server before any open. On the server it waits to be written,
        // and the lock has no user for it yet.
        LockServer.Key key = LockServer.keysOfLock(lock.getName()).get(0);

        click(R.id.rl_open_lock);
        waitFor("the door open", () -> "开锁成功".equals(text(R.id.tv_open_lock_font)));
        // The first open writes the admin key into the lock under the server's keyid, with role
        // 255. The server's enableflag for that key then reads 2.
        assertEquals(255, lock.user(key.keyid).role);
        assertEquals(1, lock.opens().size());
        assertEquals("64%", text(R.id.tv_door_dianliang_main));
        // Uploading the open record runs after the open succeeds, so the test polls the server
        // instead of asserting at once.
        waitFor("the open recorded", () -> LockServer.records(lock.getName()).size() == 1);
        LockServer.OpenRecord record = LockServer.records(lock.getName()).get(0);
        assertEquals(admin, record.userid);
        assertEquals(3, record.openmode);
        assertEquals(0, record.openresult);
        assertEquals(2, LockServer.keysOfLock(lock.getName()).get(0).enableflag);
        waitFor("the link dropped", () -> !lock.isConnected());
    }

    @Test
    public void officeModeHoldsOpenAndCloses() {
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4e3");
        admin = "13900000613";
        lock.setPower(66);
        Air.put(lock);
        claim(admin, lock.getName());
        loginToCard(admin);

        click(R.id.tv_bagong_moshi);
        click(R.id.rl_openlock_one);
        waitFor("held open", () -> "开锁成功".equals(text(R.id.tv_open_lock_font_1)));
        // The close is tapped only once the open's link has dropped and its button shows the idle
        // text again, so each action uses its own connection.
        waitFor("the open button idle", () -> "点击开门".equals(text(R.id.tv_open_lock_font_1)) && !lock.isConnected());
        click(R.id.rl_openlock_gm_one);
        waitFor("closed", () -> "关门成功".equals(text(R.id.tv_open_lock_font_2)));

        // Office mode gives two opens on the lock, in tap order: the hold-open (mode 16), then the
        // close (mode 32).
        assertEquals(2, lock.opens().size());
        assertEquals(16, lock.opens().get(0).openMode);
        assertEquals(32, lock.opens().get(1).openMode);

        // the key reload of a refresh keeps the card's battery, open count and office mode
        assertEquals("66% 2次", text(R.id.tv_door_dianliang_main) + " " + text(R.id.tv_open_door_count_main));
        // The refresh reloads keys and rebuilds the card (see refresh()). The same text must come
        // back, so battery, open count and the office-mode pair survive the reload.
        refresh();
        assertEquals("66% 2次", text(R.id.tv_door_dianliang_main) + " " + text(R.id.tv_open_door_count_main));
        assertTrue(current.findViewById(R.id.ll_open_lock_km_gm).isShown());
    }

    @Test
    public void serverKeyChangesArePushedToLock() {
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4e4");
        admin = "13900000614";
        Air.put(lock);
        claim(admin, lock.getName());
        loginToCard(admin);
        click(R.id.rl_open_lock);
        waitFor("the key enrolled", () -> "开锁成功".equals(text(R.id.tv_open_lock_font)));
        LockServer.Key key = LockServer.keysOfLock(lock.getName()).get(0);

        // This changes the key on the server only. The lock keeps its old expiry until the app
        // connects again and pushes it.
        LockServer.call("updateKey", form("lkid", key.lkid, "keyid", key.keyid, "startdate", "2024-01-01 00:00:00",
                "expireddate", "2035-06-30 23:59:59", "holdkeynum", "10"));
        refreshThenOpen(lock);
        waitFor("the key updated and the door open", () -> "开锁成功".equals(text(R.id.tv_open_lock_font)));
        // Expiry on the lock is in seconds, so the server's date string is converted with
        // seconds() before comparing.
        assertEquals(seconds("2035-06-30 23:59:59"), lock.user(key.keyid).expiry);
        assertEquals(2, lock.opens().size());
        assertEquals(2, LockServer.keysOfLock(lock.getName()).get(0).enableflag);

        // After deleteKey, the next connection takes the key's user out of the lock and marks the
        // server key removed. No open is made, so the lock's open count stays at 2.
        LockServer.call("deleteKey", form("lkid", key.lkid));
        refreshThenOpen(lock);
        waitFor("the key taken out of the lock", () -> lock.user(key.keyid) == null
                && LockServer.keysOfLock(lock.getName()).get(0).removed);
        // Once the key is gone, the card is replaced by the add-key card.
        waitFor("the card gone", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null);
        assertEquals(2, lock.opens().size());
    }

    @Test
    public void recordsHeldByLockAreUploadedWhileConnected() {
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4e5");
        admin = "13900000615";
        Air.put(lock);
        // Two opens are made by hand before the lock is claimed, so the lock holds records the
        // server has never seen.
        lock.openByHand("13900000631", 0);
        lock.openByHand("13900000632", 4);
        claim(admin, lock.getName());
        loginToCard(admin);

        click(R.id.rl_open_lock);
        waitFor("the lock's records uploaded and acknowledged", () -> lock.records().isEmpty()
                && LockServer.records(lock.getName()).size() == 3);
        List<LockServer.OpenRecord> records = LockServer.records(lock.getName());
        // The server's order isn't asserted, so the records are sorted by phone. As strings,
        // "13900000615" < "13900000631" < "13900000632", which puts the admin first.
        records.sort(Comparator.comparing(record -> record.userid));
        assertEquals(admin, records.get(0).userid);
        assertEquals("13900000631", records.get(1).userid);
        assertEquals(0, records.get(1).openmode);
        assertEquals("13900000632", records.get(2).userid);
        assertEquals(4, records.get(2).openmode);
    }

    @Test
    public void lockOutOfRangeAndKeyOutsideItsDatesShowAppMessages() {
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4e6");
        admin = "13900000616";
        claim(admin, lock.getName());
        loginToCard(admin);
        // The lock was never put on the air. The card shows the connecting text, then after about
        // 10.5 s returns to the idle text and gray, and nothing is recorded.
        click(R.id.rl_open_lock);
        assertEquals("正在连接蓝牙！", text(R.id.tv_open_lock_ing));
        run(10500);
        assertEquals("点击开门", text(R.id.tv_open_lock_font));
        assertEquals(R.drawable.circle_gray_bg, background(R.id.rl_open_lock));
        assertTrue(LockServer.records(lock.getName()).isEmpty());

        String guest = "13900000620";
        account(guest, "secret");
        // The guest's key is valid only for a one-day window that has already ended. The lock is
        // then put in range, so the refusal can only come from the key's dates.
        LockServer.call("giveKey", form("lockid", lock.getName(), "useraccount", guest, "authaccount", admin,
                "startdate", "2024-01-01 00:00:00", "expireddate", "2024-01-02 00:00:00", "holdkeynum", "1", "keytype", "1"));
        Air.put(lock);
        loginToCard(guest);
        click(R.id.rl_open_lock);
        assertEquals("临时钥匙已过期！", toast());
        // The app refuses before connecting, shows the expired-key toast and returns the key: it
        // is marked removed on the server and the lock records no open.
        waitFor("the expired key returned", () -> keyOf(lock.getName(), guest).removed);
        assertTrue(lock.opens().isEmpty());
    }

    /** A lock claimed by phone (a new account): its admin key waits to be written to the lock. */
    private void claim(String phone, String lockId) {
        account(phone, "secret");
        // createHouse returns the new house's id, which receiveLock needs to bind the lock. "601"
        // is the lock name the card later shows.
        String house = LockServer.createHouse(phone, "一号楼 601", "601");
        LockServer.call("receiveLock", form("lockid", lockId, "useraccount", phone, "houseid", house, "lockname", "601"));
    }

    /** Logs in on the login screen and confirms the SMS code the main screen asks for; the key card shows. */
    private void loginToCard(String phone) {
        login(phone);
        passSmsCheck(phone);
        // After login and the SMS check, the test waits for the open button, which only appears
        // once a claimed lock's card is built.
        waitFor("the key card", () -> current.findViewById(R.id.rl_open_lock) != null);
    }

    private void refreshThenOpen(LockDevice lock) {
        // Refresh is only tapped once the last open's link has dropped and the card is idle.
        // run(4500) then lets the refresh's scan finish before the next open tap.
        waitFor("the link dropped", () -> !lock.isConnected() && "点击开门".equals(text(R.id.tv_open_lock_font)));
        click(R.id.iv_refresh_main);
        run(4500);
        click(R.id.rl_open_lock);
    }

    /** Taps refresh; the key reload answers before the 4 s scan ends, as the network does on a phone. */
    private void refresh() {
        // The card view is kept so the wait can tell when the key reload has replaced it with a
        // new view. run(5000) then outlasts the 4 s scan.
        View card = current.findViewById(R.id.rl_open_lock);
        click(R.id.iv_refresh_main);
        waitFor("the keys reloaded", () -> current.findViewById(R.id.rl_open_lock) != card);
        run(5000);
    }

    /** Opens the drawer on the two locks and reads its counts of connected and unconnected ones; closes it. */
    private String drawerCounts() {
        click(R.id.iv_sy_add_main);
        // The counts are read only after the drawer's total reads "2", so both locks are listed.
        // run(100) lets the drawer finish closing before the next tap.
        waitFor("the drawer's list", () -> "2".equals(text(R.id.tv_left_all_lock_number)));
        String counts = text(R.id.tv_left_all_lock_lianjie) + " " + text(R.id.tv_left_all_lock_weilianjie);
        ((DrawerLayout) current.findViewById(R.id.drawerLayout)).closeDrawers();
        run(100);
        return counts;
    }

    private int background(int id) {
        View view = current.findViewById(id);
        // Robolectric's shadow gives the resource id the background drawable was made from, so
        // tests compare it with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Returns the first of the lock's keys held by phone, or null if none. phone.equals avoids a
     * null useraccount.
     */
    private static LockServer.Key keyOf(String lockId, String phone) {
        for (LockServer.Key key : LockServer.keysOfLock(lockId)) {
            if (phone.equals(key.useraccount)) {
                return key;
            }
        }
        return null;
    }

    private static int seconds(String time) {
        // Timestamp.valueOf parses "yyyy-mm-dd hh:mm:ss" in the JVM's default time zone.
        // Milliseconds are divided by 1000 and cut to int, the unit the lock's expiry is compared
        // in.
        return (int) (java.sql.Timestamp.valueOf(time).getTime() / 1000);
    }

}
