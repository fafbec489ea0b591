/*
 * Drives the app's key administration screens end to end under Robolectric and checks each result
 * in three places: what the screen shows, what the in-memory LockServer holds, and what the
 * simulated LockDevice holds. Each test first claims the lock and logs in to its card as the
 * admin, then reaches a screen through the card menu with fromCard. Date fields are set with pick,
 * which moves the latest dialog's pickers to a day counted from now, so expected dates are built
 * with the same day helper. Lists are read with rows, which forces a fixed layout so the
 * RecyclerView has children to read. The fob tests place the lock and the fob in Air before the
 * app scans for them.
 */
package uidt.net.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.ui.KeyDetailActivity;
import uidt.net.lock.ui.KeyManagerActivity;
import uidt.net.lock.ui.KnotKeyDetailActivity;
import uidt.net.lock.ui.LockJiLuActivity;
import uidt.net.lock.ui.SearchLockListActivity;
import uidt.net.lock.ui.SendKeyActivity;
import uidt.net.lock.ui.SendKnotActivity;
import uidt.net.lock.ui.TemporaryKeyActivity;
import uidt.net.lock.util.PhotoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock admin's key administration, each started from the lock card's menu: open
 * records, giving normal and temporary keys, changing and deleting them, revoking an expired key
 * from the lock, and issuing, changing and revoking a BLE key fob.
 */
public class KeyAdminTest extends AppTest {
    private static final String ADMIN = "13800138010";
    private static final String GUEST = "13900139000";
    private static final String LOCK = "AILOCK_90288dcf610c";
    private static final String FOB = "BLEKEY_112233445566";
    /**
     * Both formats and Calendar.getInstance in day use the default time zone, so the strings
     * expected here match what the pickers set.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh lock. Tests
     * that need the app to reach it place it with Air.put.
     */
    private final LockDevice lock = new LockDevice(LOCK);

    @Test
    public void openRecordsListTodayAndThisMonthNewestFirst() {
        adminWithLock();
        String today = DAY.format(new Date());
        record(GUEST, 3, today + " 08:05:00");
        record(ADMIN, 21, today + " 12:30:00");
        record(ADMIN, 22, today + " 21:15:00");
        // No month has forty days, so this day is always in an earlier calendar month. The record
        // therefore belongs neither to today nor to this month.
        record(ADMIN, 3, DAY.format(day(-40)) + " 10:00:00");
        record(GUEST, 0, today + " 09:10:00");
        record(FOB, 4, today + " 18:40:00");
        fromCard(R.id.rl_open_lock_jl, LockJiLuActivity.class);
        // all collects every list with this id on the screen; the screen holds two of them.
        waitFor("the records", () -> all(R.id.recycler_lock_jl).size() == 2 && rows(all(R.id.recycler_lock_jl).get(1)).size() == 6);
        // The header is "MM-dd", taken from yyyy-MM-dd with substring(5). A row with openmode 21
        // fills only the first time column, openmode 22 fills only the second, and every other
        // mode fills both. "--:--" marks the empty column.
        List<String> newestFirst = Arrays.asList(today.substring(5) + "|", "--:--|21:15|", "18:40|18:40|", "12:30|--:--|",
                "09:10|09:10|", "08:05|08:05|");
        assertEquals(newestFirst, rows(all(R.id.recycler_lock_jl).get(0)));
        assertEquals(newestFirst, rows(all(R.id.recycler_lock_jl).get(1)));
        // All five of today's records count here, whatever their user or mode.
        assertEquals("5", text(R.id.tv_today_openlock_count));
    }

    @Test
    public void giveNormalKeyThatTheRecipientDownloads() {
        adminWithLock();
        fromCard(R.id.rl_ff_key_jgl, KeyManagerActivity.class);
        click(R.id.btn_send_key);
        waitForActivity(SendKeyActivity.class);
        type(R.id.et_sendkey_df_userid, GUEST);
        click(R.id.tv_sendkey_choose_date);
        // A date-only pick, ten days from now.
        pick(10, -1, 0);
        click(R.id.iv_sendkey_add_fill_key);
        click(R.id.btn_sendkey_queding);
        waitForActivity(KeyManagerActivity.class);
        assertEquals("钥匙发放成功", toast());
        LockServer.Key key = keyOf(GUEST);
        assertEquals(0, key.keytype);
        // One tap on the add control, and the server key has holdkeynum 2.
        assertEquals(2, key.holdkeynum);
        // A date-only end date is stored as the last second of that day.
        assertEquals(DAY.format(day(10)) + " 23:59:59", key.expireddate);
        // The row's only visible text is the holder's account.
        waitFor("the key in the list", () -> rows(current.findViewById(R.id.recycler_manager_normal_key)).equals(Arrays.asList(GUEST + "|")));

        // The guest then logs in fresh, downloads the key and sees the card for room 101.
        closeScreens();
        account(GUEST, "secret");
        loginToLockCard(GUEST, "101");
    }

    @Test
    public void changeDatesAndCountThenDeleteIssuedKey() {
        adminWithLock();
        // The key is given straight at the server and expires five days from now, so it is listed
        // among the valid keys.
        giveKey(LOCK, ADMIN, GUEST, TIME.format(day(5)));
        fromCard(R.id.rl_ff_key_jgl, KeyManagerActivity.class);
        RecyclerView valid = current.findViewById(R.id.recycler_manager_normal_key);
        waitFor("the key", () -> rows(valid).size() == 1);
        row(valid, 0).performClick();
        waitForActivity(KeyDetailActivity.class);
        click(R.id.btn_keydetail_bianji);
        click(R.id.tv_keydetail_choose_date_start);
        pick(1, -1, 0);
        click(R.id.tv_keydetail_choose_date_end);
        pick(20, -1, 0);
        // After this one tap the server stores holdkeynum 0.
        click(R.id.iv_keydetail_jian_fill_key);
        click(R.id.btn_keydetail_save);
        // Saving asks for confirmation in a dialog. The change reaches the server only after its
        // confirm view is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_key_queding).performClick();
        waitForActivity(KeyManagerActivity.class);
        assertEquals("修改成功！", toast());
        LockServer.Key key = keyOf(GUEST);
        // A picked start date is stored at the first second of its day, and an end date at the
        // last.
        assertEquals(DAY.format(day(1)) + " 00:00:00", key.startdate);
        assertEquals(DAY.format(day(20)) + " 23:59:59", key.expireddate);
        assertEquals(0, key.holdkeynum);

        // The list reloads when the manager screen returns, so the test waits before clicking a
        // row again.
        waitFor("the list again", () -> rows(valid).size() == 1);
        row(valid, 0).performClick();
        waitForActivity(KeyDetailActivity.class);
        click(R.id.btn_keydetail_bianji);
        click(R.id.btn_keydetail_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_key_queding).performClick();
        waitForActivity(KeyManagerActivity.class);
        assertEquals("删除成功！", toast());
        // Deleting does not remove the server key. It sets keystate to 1, which moves the row from
        // the valid list to the other one.
        assertEquals(1, keyOf(GUEST).keystate);
        waitFor("the key among the invalid ones", () -> rows(valid).isEmpty()
                && rows(current.findViewById(R.id.recycler_manager_shixiao_key)).size() == 1);
    }

    @Test
    public void revokeExpiredKeyFromLockOnlyWhenNearIt() {
        adminWithLock();
        // The expiry is in the past, so the key is listed among the expired ones.
        giveKey(LOCK, ADMIN, GUEST, "2024-02-01 23:59:59");
        fromCard(R.id.rl_ff_key_jgl, KeyManagerActivity.class);
        RecyclerView expired = current.findViewById(R.id.recycler_manager_shixiao_key);
        waitFor("the expired key", () -> rows(expired).size() == 1);

        row(expired, 0).performClick();
        // Eleven seconds of virtual time pass without the lock in Air. The attempt ends with the
        // alert, and the server key keeps keystate 0.
        run(11000);
        assertEquals("无法收回，请靠近门锁操作", alertMessage());
        assertEquals(0, keyOf(GUEST).keystate);

        // With the lock in Air the same tap succeeds, and the server records keystate 1.
        Air.put(lock);
        row(expired, 0).performClick();
        waitFor("the server told", () -> keyOf(GUEST).keystate == 1);
        waitFor("the answer", () -> "钥匙收回成功！".equals(alertMessage()));
    }

    @Test
    public void giveTemporaryKey() {
        adminWithLock();
        fromCard(R.id.rl_ff_linshi_key, KeyManagerActivity.class);
        click(R.id.btn_send_key);
        waitForActivity(TemporaryKeyActivity.class);
        type(R.id.et_temporary_key_phone, GUEST);
        click(R.id.tv_start_linshi_key);
        // Tomorrow at 08:00, then tomorrow at 20:30.
        pick(1, 8, 0);
        click(R.id.tv_end_linshi_key);
        pick(1, 20, 30);
        click(R.id.btn_temporary_key_ff);
        waitForActivity(KeyManagerActivity.class);
        assertEquals("钥匙发放成功", toast());
        LockServer.Key key = keyOf(GUEST);
        // Temporary keys carry keytype 1, normal keys 0 and fob keys 2.
        assertEquals(1, key.keytype);
        // Joins the current year with the "-MM-dd" part of tomorrow's date; substring(4) drops the
        // four-digit year.
        String tomorrow = Calendar.getInstance().get(Calendar.YEAR) + DAY.format(day(1)).substring(4);
        assertEquals(tomorrow + " 08:00:00", key.startdate);
        assertEquals(tomorrow + " 20:30:00", key.expireddate);
        // The row shows the account, the count 1 and a unit word, each followed by "|".
        waitFor("the key in the list", () -> rows(current.findViewById(R.id.recycler_manager_key)).equals(Arrays.asList(GUEST + "|1|把|")));
    }

    @Test
    public void sendScreensRefuseMissingOrBadPhoneAndReversedTimes() {
        adminWithLock();
        fromCard(R.id.rl_ff_key_jgl, KeyManagerActivity.class);
        click(R.id.btn_send_key);
        waitForActivity(SendKeyActivity.class);
        click(R.id.tv_sendkey_choose_date);
        pick(10, -1, 0);
        click(R.id.btn_sendkey_queding);
        // The date is set but the phone is missing, so the form is refused as incomplete.
        assertEquals("请补全数据", toast());
        // Ten digits: the phone format check fails.
        type(R.id.et_sendkey_df_userid, "1390013900");
        click(R.id.btn_sendkey_queding);
        assertEquals("请输入正确的手机号", toast());
        click(R.id.title_leftBack_tv);
        click(R.id.ll_back_key_manager);

        fromCard(R.id.rl_ff_linshi_key, KeyManagerActivity.class);
        click(R.id.btn_send_key);
        waitForActivity(TemporaryKeyActivity.class);
        // The start is tomorrow at 20:00 and the end is tomorrow at 08:00, so the times are
        // reversed.
        click(R.id.tv_start_linshi_key);
        pick(1, 20, 0);
        click(R.id.btn_temporary_key_ff);
        assertEquals("请填写手机号、开始时间和结束时间", toast());
        click(R.id.tv_end_linshi_key);
        pick(1, 8, 0);
        // Eleven digits, but with a leading 2, is still refused.
        type(R.id.et_temporary_key_phone, "2390013900");
        click(R.id.btn_temporary_key_ff);
        assertEquals("手机号格式不正确", toast());
        type(R.id.et_temporary_key_phone, GUEST);
        click(R.id.btn_temporary_key_ff);
        // The reversed times are reported only once the phone passes.
        assertEquals("结束时间必须晚于开始时间", toast());
        run(500);
        // The lock still holds one key, the one claimLock made, so no refused form reached the
        // server.
        assertEquals(1, LockServer.keysOfLock(LOCK).size());
    }

    @Test
    public void issueKeyFobBoundToFobAndLock() throws Exception {
        adminWithLock();
        LockDevice fob = new LockDevice(FOB);
        String keyId = issueFob(fob);
        assertNotNull(popup(R.id.tv_knot_pdcg_hd));
        LockServer.Key key = keyOf(FOB);
        assertEquals(keyId, key.keyid);
        // The server key carries the holder name and ID number typed into the form, plus a front
        // photo.
        assertEquals("张三", key.keyholder);
        assertEquals(2, key.keytype);
        assertEquals("11010519491231002X", key.certid);
        assertNotNull(key.certfrontpic);
        // The key's enableflag turns 2 only after the pairing.
        waitFor("the key active", () -> keyOf(FOB).enableflag == 2);
        // The lock stores the fob's key with open mode 4, and the fob's press then opens it.
        assertEquals(4, lock.user(keyId).openMode);
        assertTrue(fob.press(lock));
    }

    @Test
    public void keyFobPairingWithTheLockAwayFailsThenIsRetried() throws Exception {
        adminWithLock();
        LockDevice fob = new LockDevice(FOB);
        bindFob(fob);
        // The lock leaves Air after binding but before the tip is confirmed, so the pairing that
        // follows cannot find it.
        Air.remove(lock);
        popup(R.id.tv_knot_wxti_queding).performClick();
        // Eleven seconds of virtual time let the pairing attempt give up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor("the pair-failure tip", () -> popup(R.id.tv_knot_yspdsb_cs) != null);
        Air.put(lock);
        // The retry on the failure tip pairs again now that the lock is back.
        popup(R.id.tv_knot_yspdsb_cs).performClick();
        waitFor("the lock holding the fob's key", () -> lock.user(fob.boundKeyId()) != null);
        waitFor("the pair-success tip", () -> popup(R.id.tv_knot_pdcg_hd) != null);
    }

    @Test
    public void changeExpiryThenRevokeKeyFob() throws Exception {
        adminWithLock();
        LockDevice fob = new LockDevice(FOB);
        String keyId = issueFob(fob);
        // Back to the fob manager, whose list now holds the fob.
        click(R.id.ll_back_send_knot);
        RecyclerView knots = current.findViewById(R.id.recycler_manager_key);
        waitFor("the fob", () -> rows(knots).equals(Arrays.asList(FOB + "|")));
        row(knots, 0).performClick();
        waitForActivity(KnotKeyDetailActivity.class);
        click(R.id.btn_knotdetail_bianji);
        click(R.id.tv_knotdetail_choose_date_end);
        pick(60, -1, 0);
        click(R.id.btn_knotdetail_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_key_queding).performClick();
        // The lock keeps expiry in whole seconds. The end of day 60 is parsed in the default zone,
        // and its milliseconds are divided by 1000; for example, 1700000000000 ms becomes
        // 1700000000.
        int expiry = (int) (TIME.parse(DAY.format(day(60)) + " 23:59:59").getTime() / 1000);
        waitFor("the lock's key changed", () -> lock.user(keyId).expiry == expiry);
        waitFor("the answer", () -> "修改成功！".equals(toast()));

        click(R.id.btn_knotdetail_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_key_queding).performClick();
        waitFor("the lock's key gone", () -> lock.user(keyId) == null);
        // Index 0 is the admin's own key and index 1 is the fob's, which the server marks removed
        // once the lock has dropped it.
        waitFor("the server told", () -> LockServer.keysOfLock(LOCK).get(1).removed);
        assertEquals("回收成功！", toast());
        // With the key gone from the lock, the fob no longer opens it.
        assertFalse(fob.press(lock));
    }

    // ------------------------------------------------------------------ the user's steps

    /** The lock admin's lock, claimed as room 101, shows as a card after the admin's first login. */
    private void adminWithLock() {
        claimLock(ADMIN, LOCK, "101");
        loginToLockCard(ADMIN, "101");
    }

    /** Taps an entry of the lock card's menu. */
    private void fromCard(int menuId, Class<? extends Activity> screen) {
        showMenu();
        click(menuId);
        waitForActivity(screen);
        // Gives the new screen time to load its data before the test reads it.
        run(300);
    }

    /** From the fob manager to a fob bound to the lock; returns the fob's key ID. */
    private String issueFob(LockDevice fob) throws Exception {
        bindFob(fob);
        // Confirming the bound tip starts the pairing, so the lock must be in Air from this click
        // on.
        popup(R.id.tv_knot_wxti_queding).performClick();
        waitFor("the lock holding the fob's key", () -> lock.user(fob.boundKeyId()) != null);
        run(300);
        // The fob's key ID equals the one the lock now stores.
        return fob.boundKeyId();
    }

    /** From the fob manager to the fob bound, its tip showing. */
    private void bindFob(LockDevice fob) throws Exception {
        // Both devices go into Air before the search, since the app finds the fob by scanning.
        Air.put(lock);
        Air.put(fob);
        fromCard(R.id.rl_fflk_key_jgl, KeyManagerActivity.class);
        click(R.id.btn_send_key);
        waitForActivity(SendKnotActivity.class);
        click(R.id.tv_sendknot_choose_date);
        pick(30, -1, 0);
        type(R.id.et_sendknot_shenfen_card, "11010519491231002X");
        type(R.id.et_sendknot_shenfen_num, "张三");
        photo(R.id.iv_photo_one);
        photo(R.id.iv_photo_two);
        click(R.id.tv_senknot_search_knot);
        waitForActivity(SearchLockListActivity.class);
        RecyclerView found = current.findViewById(R.id.recycler_search_ble);
        // Only the fob is listed, although the lock is also in Air.
        waitFor("the fob found", () -> rows(found).equals(Arrays.asList(FOB + "|")));
        row(found, 0).performClick();
        waitForActivity(SendKnotActivity.class);
        waitFor("the fob's number", () -> text(R.id.tv_sendknot_df_userid).equals(FOB));
        click(R.id.btn_sendknot_queding);
        // The fob holds a key ID once the app has written to it.
        waitFor("the fob bound", () -> fob.boundKeyId() != null);
        // The popup window the app shows after binding.
        waitFor("the bound tip", () -> shadowOf(app).getLatestPopupWindow() != null);
        run(300);
    }

    /** The ID photo sheet: 拍摄, the camera takes a picture and returns. */
    private void photo(int id) throws Exception {
        // FileProvider keeps the roots it has read, and each test has its own files directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(id);
        // Item 0 of the photo sheet starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        run(100);
        // The latest entry of asked holds the camera request; receiveResult needs that same
        // intent.
        Intent camera = asked.remove(asked.size() - 1).intent;
        // A small 64×48 JPEG is written to the file the app reads the picture from.
        try (FileOutputStream out = new FileOutputStream(PhotoUtils.photoFile)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app takes the picture from the file.
        shadowOf(current).receiveResult(camera, Activity.RESULT_OK, null);
        run(200);
    }

    /** In the picker shown: that many days from today, at hour:minute when it shows the time, then 确定. */
    private void pick(int days, int hour, int minute) {
        // The picker dialog opened by the preceding click.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Calendar date = Calendar.getInstance();
        date.setTime(day(days));
        // Calendar months are zero-based, as DatePicker.updateDate expects.
        find(picker, DatePicker.class).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // A negative hour marks a date-only picker, so the time is not touched.
        if (hour >= 0) {
            find(picker, TimePicker.class).setCurrentHour(hour);
            find(picker, TimePicker.class).setCurrentMinute(minute);
        }
        // The confirm control is found by its text among all TextViews, Buttons included. Every
        // match is clicked.
        for (View button : views(picker, TextView.class)) {
            if ("确定".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        run(100);
    }

    /** The view of the latest popup window, if it holds one with this id. */
    private View popup(int id) {
        // Gives null both when no popup window exists and when its content has no view with this
        // id, so waitFor can poll it.
        return shadowOf(app).getLatestPopupWindow() == null ? null : shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private String alertMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // ------------------------------------------------------------------ server and screen state

    private static LockServer.Key keyOf(String account) {
        // The first key of the lock whose account matches, or null when none does.
        for (LockServer.Key key : LockServer.keysOfLock(LOCK)) {
            if (account.equals(key.useraccount)) {
                return key;
            }
        }
        return null;
    }

    private static void record(String user, int openmode, String time) {
        // Inserts the record straight through the server call, not through the app, with
        // openresult "0".
        LockServer.call("insert_openLockRecord", form("lockid", LOCK, "userid", user, "openmode", String.valueOf(openmode),
                "opentime", time, "openresult", "0"));
    }

    /**
     * days may be negative, and Calendar.add rolls the month and year. For example, day(10) on the
     * 25th of a 30-day month gives the 5th of the next month, at the current time of day.
     */
    private static Date day(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return date.getTime();
    }

    /** The rows a list shows, each as the texts of its visible text views. */
    private static List<String> rows(RecyclerView list) {
        // An exact 1080×5000 measure and layout makes the RecyclerView attach its children. Only
        // the children laid out within that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (View view : views(list.getChildAt(i), TextView.class)) {
                // Hidden views are skipped, and each visible text is followed by "|", so a row
                // reads like "12:30|--:--|".
                if (view.getVisibility() == View.VISIBLE) {
                    row.append(((TextView) view).getText()).append('|');
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static View row(RecyclerView list, int index) {
        // Lays the list out first so the child at index exists.
        rows(list);
        return list.getChildAt(index);
    }

    private List<RecyclerView> all(int id) {
        List<RecyclerView> lists = new ArrayList<>();
        // Searches the current screen's whole window, since more than one list can share the id.
        for (RecyclerView list : views(current.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getId() == id) {
                lists.add(list);
            }
        }
        return lists;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The first match in depth-first order, root first. It fails when there is none.
        return views(root, type).get(0);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts, so asking for TextView on a TextView returns it.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
