package uidt.net.lock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qingmei2.library.view.QRCodeScannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptTools;
import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.ui.AddLockActivity;
import uidt.net.lock.ui.CaptureScannerActivity;
import uidt.net.lock.ui.FdRegistActivity;
import uidt.net.lock.ui.HouseInfoActivity;
import uidt.net.lock.ui.MessageActivity;
import uidt.net.lock.ui.LingQuLockActivity;
import uidt.net.lock.ui.MainNewActivity;
import uidt.net.lock.ui.SearchFdBleActivity;
import uidt.net.lock.ui.SendFaceKeyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23–J27: check-in QR keys, scanning a QR, applying for a key, claiming a lock. */
public class ClaimTest extends AppTest {
    private static final String OWNER = "13900000001";
    private static final String GUEST = "13900000002";
    private static final String LOCK = "AILOCK_90288dcf610c";

    @Test
    public void ownerShowsCheckInQrKey() throws Exception {
        String houseid = ownLock(OWNER, LOCK, "幸福路8号", "301");
        savedLogin(OWNER, "pw");
        DBLockTable lock = new DBLockTable();
        lock.setLockID(LOCK);
        lock.setAuthAccount(OWNER);
        lock.setDetailAddr("幸福路8号");
        lock.setLockname("301");
        launch(SendFaceKeyActivity.class, new Intent(app, SendFaceKeyActivity.class).putExtra("dbLockTable", lock));

        click(R.id.btn_sendfacekey_queding);
        assertEquals("请选择入住时间！", toast());
        current.findViewById(R.id.rb_choosedate_1).performClick();
        click(R.id.btn_sendfacekey_queding);
        waitFor("the QR registered", () -> LockServer.qrcodes(LOCK).size() == 1);

        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("幸福路8号301", ((TextView) popup.findViewById(R.id.tv_face_key_address)).getText().toString());
        String shown = plain(readQr((ImageView) popup.findViewById(R.id.iv_facekey_mensuo_ewm)));
        assertEquals(LockServer.qrcodes(LOCK).get(0), shown);
        assertTrue(shown, shown.startsWith(LOCK + "+" + OWNER + "+"));
        assertEquals(71, shown.length());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_refresh_red).getVisibility());
        popup.findViewById(R.id.iv_refresh_red).performClick();
        waitFor("the new QR registered", () -> LockServer.qrcodes(LOCK).size() == 2);
        assertEquals(View.GONE, popup.findViewById(R.id.iv_facekey_mensuo_ewm_cover).getVisibility());
    }

    @Test
    public void guestReceivesKeyByScanningQr() throws Exception {
        ownLock(OWNER, LOCK, "幸福路8号", "301");
        account(GUEST, "pw");
        String text = LOCK + "+" + OWNER + "+2024-01-01 10:00:00+2099-01-01 10:00:00";
        LockServer.call("updateQrcode", form("lockid", LOCK, "qrcode", text));
        addKey(GUEST, R.id.rl_sq_key_choose);
        waitForActivity(CaptureScannerActivity.class);
        QRCodeScannerView.CameraStandIn.show(qr(text));
        waitFor("the key", () -> keyOf(GUEST) != null);
        assertEquals(1, keyOf(GUEST).enableflag);
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }


    @Test
    public void guestTakesKeyFromHouseQr() throws Exception {
        ownLock(OWNER, LOCK, "幸福路8号", "301");
        account(GUEST, "pw");
        String text = LOCK + "+" + OWNER + "+2024-01-01 10:00:00";
        LockServer.call("updateQrcode", form("lockid", LOCK, "qrcode", text));
        addKey(GUEST, R.id.rl_sq_key_choose);
        waitForActivity(CaptureScannerActivity.class);
        QRCodeScannerView.CameraStandIn.show(qr(text));
        waitForActivity(AddLockActivity.class);
        assertEquals(LOCK, text(R.id.tv_lock_name));
        assertEquals("幸福路8号", text(R.id.tv_lock_address));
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
    public void landlordClaimsScannedLock() throws Exception {
        account(OWNER, "pw");
        String houseid = LockServer.createHouse(OWNER, "幸福路8号", "301");
        addKey(OWNER, R.id.rl_sq_key_choose);
        waitForActivity(CaptureScannerActivity.class);
        QRCodeScannerView.CameraStandIn.show(qr("90288dcf610c"));
        waitForActivity(FdRegistActivity.class);
        waitFor("the house picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("幸福路8号", text(R.id.tv_fd_regist_address));
        type(R.id.et_fd_regist_name, "301");
        click(R.id.btn_fd_regist_commit);
        waitForActivity(MainNewActivity.class);
        assertEquals(houseid, LockServer.lock(LOCK).houseid);
        assertEquals(255, keyOf(OWNER).userrole);
    }

    @Test
    public void nearbyUnregisteredLockIsClaimedForMyHouse() throws Exception {
        account(OWNER, "pw");
        String houseid = LockServer.createHouse(OWNER, "幸福路8号", "301");
        Air.put(new LockDevice(LOCK));
        addKey(OWNER, R.id.rl_sq_lyk_key);
        waitForActivity(SearchFdBleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        for (int k = 0; k < 100; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("PROBE started " + next + " extras " + (next.getExtras() == null ? null : next.getExtras().keySet()) + " flag_login=" + next.getIntExtra("flag_login", -5));
                new Throwable().printStackTrace(System.out);
                try { launch(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next); } catch (ClassNotFoundException e) { }
            }
        }
        System.out.println("PROBE readTimeout=" + uidt.net.lock.util.AppConfig.readTimeout + " toast=" + toast() + " current=" + current);
        dumpv(current.getWindow().getDecorView(), "");
        waitFor("the list", () -> row(LOCK) != null);
        row(LOCK).performClick();
        waitForActivity(LingQuLockActivity.class);
        waitFor("my houses", () -> row("幸福路8号") != null);
        row("幸福路8号").performClick();
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        run(100);
        find(picker, "301").performClick();
        picker.findViewById(R.id.tv_finish_custom_item).performClick();
        click(R.id.btn_commit_tijiao);
        waitFor("the bind", () -> LockServer.lock(LOCK) != null);
        waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForActivity(MainNewActivity.class);
        assertEquals(houseid, LockServer.lock(LOCK).houseid);
        assertEquals(255, keyOf(OWNER).userrole);
    }

    @Test
    public void scannedTextOutsideTheAppsFormatsIsRefused() {
        account(GUEST, "pw");
        savedLogin(GUEST, "pw");
        scan("not a lock code");
        assertTrue(toast(), toast().startsWith("扫描内容非"));
        assertTrue(current instanceof CaptureScannerActivity && !current.isFinishing());

        scan("AIL");
        assertEquals("二维码数据有误", toast());
        assertTrue(current.isFinishing());

        scan(qr(LOCK + "+" + OWNER));
        assertEquals("二维码数据有误", toast());
        assertTrue(current.isFinishing());

        ownLock(OWNER, LOCK, "幸福路8号", "301");
        scan(qr(LOCK + "+" + OWNER + "+2024-01-01 10:00:00+2099-01-01 10:00:00"));
        waitFor("the server's refusal", () -> "二维码无效".equals(toast()));
        assertEquals(null, keyOf(GUEST));
    }

    @Test
    public void registeredLocksAreClaimedWithTheirHouse() {
        account(OWNER, "pw");
        savedLogin(OWNER, "pw");
        String other = "AILOCK_a1b2c3d4e5f6";
        LockServer.call("insertLockAndHouse", form("ownerphone", OWNER, "lockid", LOCK, "detailaddr", "幸福路8号", "housenumber", "301"));
        LockServer.call("insertLockAndHouse", form("ownerphone", OWNER, "lockid", other, "detailaddr", "幸福路9号", "housenumber", "302"));

        Air.put(new LockDevice(LOCK));
        launch(SearchFdBleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor("the list", () -> row("幸福路8号301") != null);
        assertEquals("领取钥匙", ((TextView) row("幸福路8号301").findViewById(R.id.tv_fd_search_sl_key)).getText().toString());
        row("幸福路8号301").performClick();
        waitForActivity(MainNewActivity.class);
        assertEquals(255, keyOf(OWNER).userrole);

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
        account(OWNER, "pw");
        savedLogin(OWNER, "pw");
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

    @Test
    public void tenantAppliesFromHouseInfoAndOwnerSeesIt() {
        ownLock(OWNER, LOCK, "幸福路8号", "301");
        account(GUEST, "pw");
        savedLogin(GUEST, "pw");
        NetLockInfos infos = new com.google.gson.Gson().fromJson(LockServer.call("queryLock", form("lockid", LOCK)), NetLockInfos.class);
        launch(HouseInfoActivity.class, new Intent(app, HouseInfoActivity.class).putExtra("lockName", LOCK).putExtra("netLockInfos", infos));
        run(100);
        row("幸福路8号").performClick();
        waitForActivity(AddLockActivity.class);
        click(R.id.tv_choose_date);
        pickDate(2030, 5, 1);
        click(R.id.btn_queding_lingqu);
        waitFor("the application", () -> keyOf(GUEST) != null);
        assertEquals(0, keyOf(GUEST).enableflag);

        savedLogin(OWNER, "pw");
        launch(MessageActivity.class);
        waitFor("the message", () -> findContaining(current.getWindow().getDecorView(), GUEST) != null);
    }

    // ---------------------------------------------------------------- helpers

    /** phone logs in and, on the main screen, picks option in the add-key popup. */
    private void addKey(String phone, int option) throws Exception {
        savedLogin(phone, "pw");
        launchApp();
        waitForActivity(MainNewActivity.class);
        waitFor("the add-key card", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null
                && current.findViewById(R.id.rl__main_lock_sq_key).isShown());
        click(R.id.rl__main_lock_sq_key);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        run(100);
    }

    /** Opens the scanner (as the add-key popup does) with text in front of the camera. */
    private void scan(String text) {
        launch(CaptureScannerActivity.class, new Intent(app, CaptureScannerActivity.class).putExtra("flag", "mainNewActivity"));
        QRCodeScannerView.CameraStandIn.show(text);
        run(100);
    }

    private void dumpv(View v, String indent) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + t + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dumpv(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static View findContaining(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findContaining(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a date in the picker dialog now showing and confirms it. */
    private void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) findType(dialog.getWindow().getDecorView(), android.widget.DatePicker.class)).updateDate(year, month - 1, day);
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        run(100);
    }

    private static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (or view) showing text, in the current activity. */
    private View row(String text) {
        return find(current.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof android.support.v7.widget.RecyclerView ? row : view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** owner claims lock, bound to a new house of theirs; returns the house id. */
    private String ownLock(String owner, String lockid, String address, String room) {
        account(owner, "pw");
        String houseid = LockServer.createHouse(owner, address, room);
        String reply = LockServer.call("receiveLock", form("lockid", lockid, "useraccount", owner, "houseid", houseid, "lockname", room));
        assertTrue(reply, reply.contains("\"state\":0"));
        return houseid;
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
        byte[] out = new byte[(payload.getBytes().length + 15) / 16 * 16];
        assertEquals(0, CryptTools.EncryptData(payload.getBytes(), out));
        return ByteCodec.encode(out);
    }

    private static String plain(String qrText) {
        byte[] in = ByteCodec.decode(qrText);
        byte[] out = new byte[in.length];
        assertEquals(0, CryptTools.DecryptData(in, out));
        return new String(out).replace("\0", "");
    }

    private static String readQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
