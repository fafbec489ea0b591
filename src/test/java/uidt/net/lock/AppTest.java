package uidt.net.lock;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qingmei2.library.view.QRCodeScannerView;
import com.squareup.sqlbrite.BriteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.lock.Air;
import standin.server.LockServer;
import uidt.net.lock.ble.BleDataParser;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MainNewActivity;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.PasswordEncoder;
import uidt.net.lock.util.SpUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs (fresh state for each test), no lock is in range, the
 * user has accepted the permissions the app asks for, and Robolectric plays the host: it starts the
 * activities the app starts and lets the main looper and the network threads run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected Activity current;
    /**
     * The screens started in this test, oldest first, the one showing last; each is closed after it. As the host
     * does, the screen under a new one is paused and stopped, and a screen that finishes is destroyed, its result
     * handed back to the screen that started it for one, and the screen under it resumed.
     */
    protected final List<ActivityController<?>> launched = new ArrayList<>();
    /** What the app asked of the system (camera, settings...), newest last: a test plays the system. */
    protected final List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
    /** A screen started for a result: the screen that asked for it and its request code. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Activity> startedBy = new HashMap<>();

    @Before
    public void startStandIns() throws Exception {
        LockServer.start();
        LockServer.reset();
        Air.clear();
        QRCodeScannerView.CameraStandIn.clear();
        // the app's static flow state starts as in a new process, not as an earlier test left it
        AppConfig.isFirstLaunch = false;
        AppConfig.readTimeout = 0;
        AppConfig.connectTimeout = 0;
        AppConfig.retryCount = 0;
        AppConfig.statusCode = 0;
        AppConfig.sortMode = 0;
        AppConfig.pageSize = 20;
        AppConfig.currentUserName = null;
        AppConfig.cacheTimestamp = 0;
        BleDataParser.setReceivedLength(0);
        BleDataParser.setPacketLength(0);
        // the database holder outlives a test: each starts with empty tables, as after an install
        BriteDatabase db = DatabaseHolder.getInstance().getDatabase();
        try (Cursor tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'")) {
            while (tables.moveToNext()) {
                db.delete(tables.getString(0), null);
            }
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * The screens are destroyed after each test, so none stays registered with EventBus. The screens' own
     * threads (such as the link dropped 1.5 s after an open) end first, so that none acts in the next test.
     */
    @After
    public void clearStandIns() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("uidt.net.lock.ui.")) {
                    thread.getKey().join(Math.max(1, end - System.currentTimeMillis()));
                    break;
                }
            }
        }
        closeScreens();
        Air.clear();
    }

    /** Closes every screen, the one showing first, as when the app's task is removed. */
    protected void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = launched.size() - 1; i >= 0; i--) {
            launched.get(i).close();
        }
        launched.clear();
    }

    /** An account on the server, as registration makes it. */
    protected void account(String phone, String password) {
        LockServer.createAccount(phone, PasswordEncoder.encode(password.getBytes()));
    }

    /** The login that LoginActivity saves after a successful login. */
    protected void savedLogin(String phone, String password) {
        SpUtils.putString(app, "login_phone", phone);
        SpUtils.putString(app, "login_pwd", password);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<?> under = launched.isEmpty() ? null : launched.get(launched.size() - 1);
        if (under != null) {
            under.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (under != null) {
            under.stop();
        }
        launched.add(controller);
        current = controller.get();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    /** The activity the manifest names for MAIN/LAUNCHER, started as the launcher starts it. */
    protected Activity launchApp() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Lets the main looper, its timers and the background threads run for about this many milliseconds. */
    protected void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activities the app has asked for, in the order asked, and destroys the finished ones, as the host
     * would; returns the one now showing.
     */
    protected Activity follow() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while (current != null && (next = shadowOf(current).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity(); // the same start, from the host's other list
            started.add(next);
        }
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult start : started) {
            ComponentName component = start.intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                asked.add(start);
                continue;
            }
            Activity by = current;
            try {
                launch(Class.forName(component.getClassName()).asSubclass(Activity.class), start.intent);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (start.requestCode >= 0) {
                requestCodes.put(current, start.requestCode);
                startedBy.put(current, by);
            }
        }
        closeFinished();
        return current;
    }

    private void closeFinished() {
        ActivityController<?> top = launched.isEmpty() ? null : launched.get(launched.size() - 1);
        List<Runnable> results = new ArrayList<>();
        for (int i = launched.size() - 1; i >= 0; i--) {
            Activity done = launched.get(i).get();
            if (done.isFinishing()) {
                launched.remove(i).close();
                Integer requestCode = requestCodes.remove(done);
                Activity by = startedBy.remove(done);
                if (by != null && !by.isDestroyed()) {
                    results.add(() -> shadowOf(by).callOnActivityResult(requestCode, shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent()));
                }
            }
        }
        ActivityController<?> under = launched.isEmpty() ? null : launched.get(launched.size() - 1);
        if (under != null && under != top) {
            under.restart();
            results.forEach(Runnable::run);
            under.resume();
            current = under.get();
        } else {
            results.forEach(Runnable::run);
        }
    }

    /** Runs the app until the condition holds, failing after a while. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
            sleep(20);
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    protected <T extends Activity> T waitForActivity(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current));
        return type.cast(current);
    }

    protected void click(int id) {
        View view = current.findViewById(id);
        assertTrue("view shown: " + current.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        run(100);
    }

    protected void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) current.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- seeding, as an installer or admin would

    protected static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    /** The admin's account, a house with this room number and the lock claimed for it (the admin's key, role 255). */
    protected void claimLock(String admin, String lockid, String room) {
        if (LockServer.account(admin) == null) {
            account(admin, "secret");
        }
        String house = LockServer.createHouse(admin, "幸福路1号 " + room, room);
        assertTrue(LockServer.call("receiveLock", form("lockid", lockid, "useraccount", admin, "houseid", house, "lockname", room)).contains("\"state\":0"));
    }

    /** A normal key from a key holder to another phone (with its account); returns its lkid. */
    protected String giveKey(String lockid, String from, String to, String expiry) {
        if (LockServer.account(to) == null) {
            account(to, "secret");
        }
        assertTrue(LockServer.call("giveKey", form("lockid", lockid, "useraccount", to, "authaccount", from,
                "startdate", "2024-01-01 00:00:00", "expireddate", expiry, "holdkeynum", "1", "keytype", "0")).contains("\"state\":0"));
        String lkid = null;
        for (LockServer.Key key : LockServer.keysOfLock(lockid)) {
            if (to.equals(key.useraccount)) {
                lkid = key.lkid;
            }
        }
        return lkid;
    }

    // ---------------------------------------------------------------- what the user does

    protected void login(String phone) {
        launch(LoginActivity.class);
        type(R.id.et_login_id, phone);
        type(R.id.et_login_pwd, "secret");
        click(R.id.btn_login);
        waitForActivity(MainNewActivity.class);
    }

    /** The first start's SMS check: ask for the code, type the one the phone got, confirm. */
    protected void passSmsCheck(String phone) {
        waitFor("the SMS check", () -> smsDialog() != null);
        Dialog dialog = smsDialog();
        dialog.findViewById(R.id.tv_hq_main_yzm).performClick();
        waitFor("the SMS", () -> LockServer.lastSmsCode(phone) != null);
        ((TextView) dialog.findViewById(R.id.et_main_yzm)).setText(LockServer.lastSmsCode(phone));
        dialog.findViewById(R.id.tv_queding).performClick();
        run(100);
    }

    /** Logs in, passes the first start's SMS check and waits for the card of this lock name. */
    protected void loginToLockCard(String phone, String lockName) {
        login(phone);
        passSmsCheck(phone);
        waitFor("the lock card", () -> lockName.equals(text(R.id.tv_lock_name_main_new)));
    }

    protected static Dialog smsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_hq_main_yzm) != null ? dialog : null;
    }

    /** The card's menu, added when the key's role is known, sits below the open buttons: scroll down to it. */
    protected void showMenu() {
        RecyclerView cards = current.findViewById(R.id.recycler_main_lcok);
        waitFor("the card's menu", () -> cards.getAdapter() instanceof com.zhy.a.a.c.a);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        run(100);
    }

    /** The text of the QR code an ImageView shows. */
    protected static String readQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(),
                bitmap.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
