/*
 * Drives the app through AppTest's helpers along three login paths. A cold start with no saved
 * login ends on LoginActivity. A saved login goes straight to MainNewActivity. The login form
 * checks the password first on the screen and then at LockServer.
 */
package uidt.net.lock;

import org.junit.Test;

import standin.server.LockServer;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MainNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start, login and auto-login against the stand-in server. */
public class LoginTest extends AppTest {

    @Test
    public void launcherWithoutSavedLoginShowsLogin() throws Exception {
        launchApp();
        run(2500);
        waitForActivity(LoginActivity.class);
    }

    @Test
    public void savedLoginLogsInAutomatically() throws Exception {
        account("13800138001", "secret1");
        savedLogin("13800138001", "secret1");
        launchApp();
        waitForActivity(MainNewActivity.class);
    }

    @Test
    public void loginChecksPasswordAtServer() {
        account("13800138002", "secret2");
        launch(LoginActivity.class);
        type(R.id.et_login_id, "13800138002");
        click(R.id.btn_login);
        // The assertion comes right after the click, with no waitFor, so the empty-password hint
        // must be set by the click itself.
        assertEquals(app.getString(R.string.s_loginActivity_passwordEmpty), text(R.id.loginActivity_errorHint_tv));

        type(R.id.et_login_pwd, "wrong");
        click(R.id.btn_login);
        // The wrong-password hint only arrives with the server's answer, so it is polled rather
        // than read at once, and the screen must stay LoginActivity.
        waitFor("the server's answer", () -> text(R.id.loginActivity_errorHint_tv)
                .equals(app.getString(R.string.s_loginActivity_phoneNotPassword)));
        assertTrue(current instanceof LoginActivity);

        type(R.id.et_login_pwd, "secret2");
        click(R.id.btn_login);
        waitForActivity(MainNewActivity.class);
        assertFalse(LockServer.account("13800138002") == null);
    }
}
