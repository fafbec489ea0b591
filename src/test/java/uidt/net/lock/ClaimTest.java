package uidt.net.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingmei2.library.view.QRCodeScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptTools;
import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.ui.AddLockActivity;
import uidt.net.lock.ui.CaptureScannerActivity;
import uidt.net.lock.ui.FdRegistActivity;
import uidt.net.lock.ui.HouseInfoActivity;
import uidt.net.lock.ui.LingQuLockActivity;
import uidt.net.lock.ui.MainNewActivity;
import uidt.net.lock.ui.MessageActivity;
import uidt.net.lock.ui.SearchFdBleActivity;
import uidt.net.lock.ui.SendFaceKeyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check-in QR keys, scanning a QR, applying for a key, claiming a lock. */
public class ClaimTest extends AppTest {
    private static final String OWNER = "13900000001";
    private static final String GUEST = "13900000002";
    private static final String LOCK = "AILOCK_90288dcf610c";

    /** The app's database outlives a test (DatabaseHolder keeps it); the server starts empty, so must the tables. */
    @Before
    public void clearLocalTables() {
        // Emptying both tables before each test keeps locks and messages from earlier tests out of
        // lists the assertions read.
        for (String table : new String[]{"lock_info_table", "msg_info_table"}) {
            DatabaseHolder.getInstance().getDatabase().delete(table, null);
        }
    }

    @Test
    public void ownerShowsCheckInQrKey() throws Exception {
        claimLock(OWNER, LOCK, "301");
        loginToLockCard(OWNER, "301");
        showMenu();
        click(R.id.ll_mensuo_num_erweima);
        waitForActivity(SendFaceKeyActivity.class);

        // Confirming without a chosen stay gives a toast and registers nothing. Only after a date
        // option is picked does the QR reach the server.
        click(R.id.btn_sendfacekey_queding);
        assertEquals("请选择入住时间！", toast());
        current.findViewById(R.id.rb_choosedate_1).performClick();
        click(R.id.btn_sendfacekey_queding);
        waitFor("the QR registered", () -> LockServer.qrcodes(LOCK).size() == 1);

        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's address is the house address with the lock name "301" appended with no space
        // between.
        assertEquals("幸福路1号 301301", ((TextView) popup.findViewById(R.id.tv_face_key_address)).getText().toString());
        // The QR bitmap is decoded and decrypted. The text must equal what the server registered
        // and begin with lock id and owner joined by "+". The prefix is 19 + 1 + 11 + 1 = 32
        // characters, so 39 follow it in a 71-character text.
        String shown = plain(readQr((ImageView) popup.findViewById(R.id.iv_facekey_mensuo_ewm)));
        assertEquals(LockServer.qrcodes(LOCK).get(0), shown);
        assertTrue(shown, shown.startsWith(LOCK + "+" + OWNER + "+"));
        assertEquals(71, shown.length());

        // Robolectric's main-looper clock is moved 121 s ahead. After that the QR shows its red
        // refresh icon, and tapping it registers a second QR and removes the cover from the image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_refresh_red).getVisibility());
        popup.findViewById(R.id.iv_refresh_red).performClick();
        waitFor("the new QR registered", () -> LockServer.qrcodes(LOCK).size() == 2);
        assertEquals(View.GONE, popup.findViewById(R.id.iv_facekey_mensuo_ewm_cover).getVisibility());
    }

    @Test
    public void guestReceivesKeyByScanningQr() {
        claimLock(OWNER, LOCK, "301");
        account(GUEST, "secret");
        // The four "+"-joined parts (lock id, owner, start, end) are first registered on the
        // server, so the scanned text is one it knows. With an end date present, the key is
        // granted at once, with enableflag 1.
        String text = LOCK + "+" + OWNER + "+2024-01-01 10:00:00+2099-01-01 10:00:00";
        LockServer.call("updateQrcode", form("lockid", LOCK, "qrcode", text));
        Activity main = addKey(GUEST, R.id.rl_sq_key_choose);
        waitForActivity(CaptureScannerActivity.class);
        QRCodeScannerView.CameraStandIn.show(qr(text));
        waitFor("the key", () -> keyOf(GUEST) != null);
        assertEquals(1, keyOf(GUEST).enableflag);
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_haode) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_haode).performClick();
        // main was captured by addKey, so this waits until the notice's button has closed the
        // scanner and its screens and the original main screen is on top again.
        waitFor("the main screen again", () -> current == main);
        click(R.id.iv_refresh_main);
        waitFor("the guest's lock card", () -> "301".equals(text(R.id.tv_lock_name_main_new)));
    }

    @Test
    public void guestTakesKeyFromHouseQr() {
        claimLock(OWNER, LOCK, "301");
        account(GUEST, "secret");
        // With only three parts (no end date), the scan leads to AddLockActivity instead of a key.
        // The guest picks the end date there, the server stores it as the end of that day, and the
        // key is granted with enableflag 1.
        String text = LOCK + "+" + OWNER + "+2024-01-01 10:00:00";
        LockServer.call("updateQrcode", form("lockid", LOCK, "qrcode", text));
        addKey(GUEST, R.id.rl_sq_key_choose);
        waitForActivity(CaptureScannerActivity.class);
        QRCodeScannerView.CameraStandIn.show(qr(text));
        waitForActivity(AddLockActivity.class);
        assertEquals(LOCK, text(R.id.tv_lock_name));
        assertEquals("幸福路1号 301", text(R.id.tv_lock_address));
        // The guest's phone is shown with its middle four digits masked.
        assertEquals("139****0002", text(R.id.tv_lingqu_key_num));
        click(R.id.tv_choose_date);
        pickDate(2030, 5, 1);
        assertEquals("2030-05-01", text(R.id.tv_choose_date));
        click(R.id.btn_queding_lingqu);
        waitFor("the key", () -> keyOf(GUEST) != null);
        assertEquals("2030-05-01 23:59:59", keyOf(GUEST).expireddate);
        assertEquals(1, keyOf(GUEST).enableflag);
    }

    @Test
    public void landlordClaimsScannedLock() {
        account(OWNER, "secret");
        LockServer.createHouse(OWNER, "幸福路8号", "301");
        String houseid = LockServer.createHouse(OWNER, "幸福路9号", "302");
        addKey(OWNER, R.id.rl_sq_key_choose);
        waitForActivity(CaptureScannerActivity.class);
        // The scanned text is LOCK without its "AILOCK_" prefix, encrypted. The later houseid
        // check on LOCK shows the app claims the full lock name from it.
        QRCodeScannerView.CameraStandIn.show(qr("90288dcf610c"));
        waitForActivity(FdRegistActivity.class);
        waitFor("the house picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The house picker opens by itself and item 0 is the first house created. Tapping the
        // address opens a new picker (a different dialog), whose item 1 is the second house, the
        // one the lock ends up bound to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("幸福路8号", text(R.id.tv_fd_regist_address));
        click(R.id.tv_fd_regist_address);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != picker && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("幸福路9号", text(R.id.tv_fd_regist_address));
        type(R.id.et_fd_regist_name, "302");
        click(R.id.btn_fd_regist_commit);
        waitForActivity(MainNewActivity.class);
        assertEquals(houseid, LockServer.lock(LOCK).houseid);
        assertEquals(255, keyOf(OWNER).userrole);
    }

    @Test
    public void nearbyUnregisteredLockIsClaimedForMyHouse() {
        account(OWNER, "secret");
        String houseid = LockServer.createHouse(OWNER, "幸福路8号", "301");
        Air.put(new LockDevice(LOCK));
        addKey(OWNER, R.id.rl_sq_lyk_key);
        waitForActivity(SearchFdBleActivity.class);
        // Seven seconds on the main looper let the Bluetooth search run and list LOCK, which is on
        // the air but not known to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor("the list", () -> row(LOCK) != null);
        row(LOCK).performClick();
        waitForActivity(LingQuLockActivity.class);
        waitFor("my houses", () -> row("幸福路8号") != null);
        row("幸福路8号").performClick();
        // The house-number picker is a popup window. run(100) lets its list lay out before the
        // "301" row is found in it.
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        run(100);
        row(picker, "301").performClick();
        picker.findViewById(R.id.tv_finish_custom_item).performClick();
        click(R.id.btn_commit_tijiao);
        waitFor("the bind", () -> LockServer.lock(LOCK) != null);
        waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Only after the server has bound the lock does the confirmation dialog appear. Its
        // positive button leads back to the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForActivity(MainNewActivity.class);
        assertEquals(houseid, LockServer.lock(LOCK).houseid);
        assertEquals(255, keyOf(OWNER).userrole);
    }

    @Test
    public void scannedTextOutsideTheAppsFormatsIsRefused() {
        account(GUEST, "secret");
        savedLogin(GUEST, "secret");
        // Text not in any of the app's formats gets a toast beginning "扫描内容非" and leaves the
        // scanner open. Both the too-short "AIL" and a two-part QR are refused with "二维码数据有误", and
        // the scanner finishes.
        scan("not a lock code");
        assertTrue(toast(), toast().startsWith("扫描内容非"));
        assertTrue(current instanceof CaptureScannerActivity && !current.isFinishing());

        scan("AIL");
        assertEquals("二维码数据有误", toast());
        assertTrue(current.isFinishing());

        scan(qr(LOCK + "+" + OWNER));
        assertEquals("二维码数据有误", toast());
        assertTrue(current.isFinishing());

        claimLock(OWNER, LOCK, "301");
        // This text has the full four-part form but was never registered with updateQrcode in this
        // test. The server refuses it and no key is made for the guest.
        scan(qr(LOCK + "+" + OWNER + "+2024-01-01 10:00:00+2099-01-01 10:00:00"));
        waitFor("the server's refusal", () -> "二维码无效".equals(toast()));
        assertEquals(null, keyOf(GUEST));
    }

    @Test
    public void registeredLocksAreClaimedWithTheirHouse() {
        account(OWNER, "secret");
        savedLogin(OWNER, "secret");
        String other = "AILOCK_a1b2c3d4e5f6";
        // Both locks are registered on the server with their houses, but only LOCK is put on the
        // air, so only it can appear in the Bluetooth list.
        LockServer.call("insertLockAndHouse", form("ownerphone", OWNER, "lockid", LOCK, "detailaddr", "幸福路8号", "housenumber", "301"));
        LockServer.call("insertLockAndHouse", form("ownerphone", OWNER, "lockid", other, "detailaddr", "幸福路9号", "housenumber", "302"));

        Air.put(new LockDevice(LOCK));
        launch(SearchFdBleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor("the list", () -> row("幸福路8号301") != null);
        // The server already knows this lock, so its row is labelled by address plus house number
        // and offers "领取钥匙". Tapping it claims the lock directly, with role 255.
        assertEquals("领取钥匙", ((TextView) row("幸福路8号301").findViewById(R.id.tv_fd_search_sl_key)).getText().toString());
        row("幸福路8号301").performClick();
        waitForActivity(MainNewActivity.class);
        assertEquals(255, keyOf(OWNER).userrole);

        // The second lock is scanned as plain, unencrypted text. FdRegistActivity is filled from
        // the server's house, with the house number shown but not editable.
        scan(other);
        waitForActivity(FdRegistActivity.class);
        assertEquals("302", text(R.id.et_fd_regist_name));
        assertTrue(!current.findViewById(R.id.et_fd_regist_name).isEnabled());
        assertEquals("幸福路9号", text(R.id.tv_fd_regist_address));
        click(R.id.btn_fd_regist_commit);
        waitForActivity(MainNewActivity.class);
        assertEquals(OWNER, LockServer.keysOfLock(other).get(0).useraccount);
    }

    @Test
    public void lockWithoutHouseIsRegisteredByHand() {
        account(OWNER, "secret");
        savedLogin(OWNER, "secret");
        // The server has no house for this lock, so the screen shows its entry form. Commit is
        // refused with a toast until an address is typed, then the house and the binding are
        // created together.
        launch(LingQuLockActivity.class, new Intent(app, LingQuLockActivity.class).putExtra("lockid", LOCK));
        waitFor("the entry form", () -> current.findViewById(R.id.ll_lingqu_lock_no_content).isShown());
        type(R.id.et_mensuo_infos, "302");
        click(R.id.btn_commit_tijiao_1);
        assertEquals("请输入安装的详细地址！", toast());
        type(R.id.et_mensuo_anzhuang_address, "幸福路9号");
        click(R.id.btn_commit_tijiao_1);
        waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForActivity(MainNewActivity.class);
        assertEquals("302", LockServer.houses(OWNER).get(0).housenumber);
        assertEquals(LockServer.houses(OWNER).get(0).houseid, LockServer.lock(LOCK).houseid);
        assertEquals(255, keyOf(OWNER).userrole);
    }

    /** Nothing in the app opens HouseInfoActivity (CaptureScanner's scanType 1 is never set): started as CaptureScanner would. */
    @Test
    public void tenantAppliesFromHouseInfoAndOwnerSeesIt() {
        claimLock(OWNER, LOCK, "301");
        account(GUEST, "secret");
        savedLogin(GUEST, "secret");
        // The server's queryLock answer is parsed with Gson into the object HouseInfoActivity
        // expects as an extra.
        NetLockInfos infos = new com.google.gson.Gson().fromJson(LockServer.call("queryLock", form("lockid", LOCK)), NetLockInfos.class);
        launch(HouseInfoActivity.class, new Intent(app, HouseInfoActivity.class).putExtra("lockName", LOCK).putExtra("netLockInfos", infos));
        run(100);
        row("幸福路1号 301").performClick();
        waitForActivity(AddLockActivity.class);
        click(R.id.tv_choose_date);
        pickDate(2030, 5, 1);
        click(R.id.btn_queding_lingqu);
        waitFor("the application", () -> keyOf(GUEST) != null);
        // An application made from the house screen creates the key with enableflag 0, unlike the
        // scan paths, which give 1.
        assertEquals(0, keyOf(GUEST).enableflag);

        // The owner then logs in. The application must appear in the message list as some shown
        // text that contains the guest's phone.
        savedLogin(OWNER, "secret");
        launch(MessageActivity.class);
        waitFor("the message", () -> first(current.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains(GUEST)) != null);
    }

    // ---------------------------------------------------------------- helpers

    /** phone logs in and, on the main screen, picks option in the add-key popup. */
    private Activity addKey(String phone, int option) {
        // The main screen is returned so a caller can wait to come back to it. The add-key card
        // must be shown, not merely present, before it is tapped. run(100) lets the chosen
        // option's screen start.
        login(phone);
        Activity main = current;
        waitFor("the add-key card", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null
                && current.findViewById(R.id.rl__main_lock_sq_key).isShown());
        click(R.id.rl__main_lock_sq_key);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        run(100);
        return main;
    }

    /** Holds text in front of the camera of the scanner open, opening one first (as the add-key popup does). */
    private void scan(String text) {
        if (!(current instanceof CaptureScannerActivity) || current.isFinishing()) {
            QRCodeScannerView.CameraStandIn.clear();
            launch(CaptureScannerActivity.class, new Intent(app, CaptureScannerActivity.class).putExtra("flag", "mainNewActivity"));
        }
        QRCodeScannerView.CameraStandIn.show(text);
        run(100);
    }

    /** Picks a date in the picker dialog now showing and confirms it. */
    private void pickDate(int year, int month, int day) {
        // DatePicker months start at 0, so pickDate(2030, 5, 1) calls updateDate(2030, 4, 1) and
        // the field then reads "2030-05-01".
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) first(dialog.getWindow().getDecorView(), v -> v instanceof DatePicker)).updateDate(year, month - 1, day);
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        run(100);
    }

    /** The list row (or else the view) showing text, in the current activity or under root. */
    private View row(String text) {
        return row(current.getWindow().getDecorView(), text);
    }

    /**
     * Walks up from the matching text view and returns the ancestor that sits directly in a
     * RecyclerView, so the click reaches the row's listener. If no RecyclerView is above it, the
     * text view itself is returned, and null if the text isn't shown.
     */
    private static View row(View root, String text) {
        View view = find(root, text);
        for (View row = view; row != null && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof RecyclerView) {
                return row;
            }
        }
        return view;
    }

    private static View find(View root, String text) {
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first shown view under view that matches. */
    private static View first(View view, Predicate<View> match) {
        // A depth-first search that returns the first match, parents before children. A view that
        // isn't shown never matches, so text in hidden parts of the screen is skipped.
        if (view.isShown() && match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static LockServer.Key keyOf(String phone) {
        for (LockServer.Key key : LockServer.keysOfLock(LOCK)) {
            if (phone.equals(key.useraccount)) {
                return key;
            }
        }
        return null;
    }

    /** The QR text the app makes of a payload: encrypted, zero-padded to whole blocks, hex. */
    private static String qr(String payload) {
        // The buffer is rounded up to whole 16-byte blocks. For example, a 54-byte payload gives
        // (54 + 15) / 16 * 16 = 64 bytes, and the bytes left over stay zero. EncryptData must
        // return 0.
        byte[] out = new byte[(payload.getBytes().length + 15) / 16 * 16];
        assertEquals(0, CryptTools.EncryptData(payload.getBytes(), out));
        return ByteCodec.encode(out);
    }

    /**
     * Decrypts into a buffer of the same length, then drops the zero bytes that padding left, so
     * plain(qr(s)) gives back s.
     */
    private static String plain(String qrText) {
        byte[] in = ByteCodec.decode(qrText);
        byte[] out = new byte[in.length];
        assertEquals(0, CryptTools.DecryptData(in, out));
        return new String(out).replace("\0", "");
    }
}
