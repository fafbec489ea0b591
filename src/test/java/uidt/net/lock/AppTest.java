package uidt.net.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qingmei2.library.view.QRCodeScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.lock.Air;
import standin.server.LockServer;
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

    @Before
    public void startStandIns() throws Exception {
        LockServer.start();
        LockServer.reset();
        Air.clear();
        QRCodeScannerView.CameraStandIn.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void clearStandIns() {
        Air.clear();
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
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        current = activity;
        return activity;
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

    /** Starts the activities the app has asked for, as the host would; returns the one now showing. */
    protected Activity follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                continue;
            }
            try {
                launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return current;
    }

    /** Runs the app until the condition holds, failing after a while. */
    protected void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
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

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
