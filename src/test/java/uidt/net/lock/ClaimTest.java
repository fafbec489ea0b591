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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptTools;
import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.ui.CaptureScannerActivity;
import uidt.net.lock.ui.FdRegistActivity;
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
    public void guestReceivesKeyByScanningQr() {
        ownLock(OWNER, LOCK, "幸福路8号", "301");
        account(GUEST, "pw");
        savedLogin(GUEST, "pw");
        String text = LOCK + "+" + OWNER + "+2024-01-01 10:00:00+2099-01-01 10:00:00";
        LockServer.call("updateQrcode", form("lockid", LOCK, "qrcode", text));
        launch(CaptureScannerActivity.class, new Intent(app, CaptureScannerActivity.class).putExtra("flag", "mainNewActivity"));
        QRCodeScannerView.CameraStandIn.show(qr(text));
        waitFor("the key", () -> keyOf(GUEST) != null);
        assertEquals(1, keyOf(GUEST).enableflag);
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }


    @Test
    public void landlordClaimsScannedLock() {
        account(OWNER, "pw");
        String houseid = LockServer.createHouse(OWNER, "幸福路8号", "301");
        savedLogin(OWNER, "pw");
        launch(CaptureScannerActivity.class, new Intent(app, CaptureScannerActivity.class).putExtra("flag", "mainNewActivity"));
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
    public void nearbyUnregisteredLockIsClaimedForMyHouse() {
        account(OWNER, "pw");
        String houseid = LockServer.createHouse(OWNER, "幸福路8号", "301");
        savedLogin(OWNER, "pw");
        Air.put(new LockDevice(LOCK));
        launch(SearchFdBleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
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

    // ---------------------------------------------------------------- helpers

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

    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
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
