package uidt.net.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.LockServer;
import uidt.net.lock.util.PasswordEncoder;

/**
 * The app's start here: Robolectric is its host, played by AppTest (the stand-in lock server runs, the user has
 * accepted the permissions, started screens are followed and finished ones destroyed). Launches the activity the
 * manifest names for MAIN/LAUNCHER, lets the main looper run until the screen showing stays for 8 s (Splash's
 * timer, the network replies), and prints the activity showing and its visible texts (and those of a dialog over it).
 * With -Ddemo.password=...: the server holds LockServer's demo (account, house, lock) with that password, and the
 * app the login that LoginActivity saved on an earlier run.
 * Run: mvn -B -q -pl app -am test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false (see README).
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String password = System.getProperty("demo.password");
        if (password != null) {
            LockServer.seedDemo(PasswordEncoder.encode(password.getBytes()));
            savedLogin(LockServer.DEMO_PHONE, password);
        }
        launchApp();
        // the screen showing settles once it has stayed for 8 s (Splash's timer, the network replies)
        Activity showing = current;
        for (long settled = System.currentTimeMillis() + 8000; System.currentTimeMillis() < settled; ) {
            run(100);
            Thread.sleep(50);
            if (current != showing) {
                showing = current;
                settled = System.currentTimeMillis() + 8000;
            }
        }
        for (ShadowActivity.IntentForResult intent : asked) {
            System.out.println("Asked the system: " + intent.intent);
        }
        System.out.println("Showing: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        print(current.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            print(dialog.getWindow().getDecorView());
        }
    }

    @Override
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        System.out.println("Started: " + type.getName());
        return super.launch(type, intent);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
