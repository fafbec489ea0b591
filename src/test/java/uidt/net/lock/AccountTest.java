/*
 * UI tests of the account screens, driven through AppTest: register, forgotten password, change
 * password, logout, the phone checks before a code is sent and the code link's countdown. Each
 * test launches a screen, types into views, clicks, and waits for the next activity or a toast;
 * the server's stored password is then compared with the hash constants, and SMS codes are read
 * from the server's record of the last code sent to a number.
 */
package uidt.net.lock;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.LockServer;
import uidt.net.lock.ui.ChangePwdActivity;
import uidt.net.lock.ui.ForgetPwdActivity;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MainNewActivity;
import uidt.net.lock.ui.MyActivity;
import uidt.net.lock.ui.MySettingActivity;
import uidt.net.lock.ui.ReSetPwdActivity;
import uidt.net.lock.ui.RegistOneActivity;
import uidt.net.lock.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password, change password and logout against the stand-in server. */
public class AccountTest extends AppTest {
    /** MD5 of "123456" and of "654321", lower-case hex: the form the server stores and compares. */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private static final String MD5_654321 = "c33367701511b4f6020ec61ded352059";

    @Test
    public void registerFromLogin() {
        launch(LoginActivity.class);
        click(R.id.tv_login_regist);
        waitForActivity(RegistOneActivity.class);
        type(R.id.et_regist_phone, "13900139001");
        click(R.id.tv_hq_regist_yzm);
        // The code is read from the server's record of what it sent, so the test types the real
        // one.
        waitFor("the SMS", () -> LockServer.lastSmsCode("13900139001") != null);
        type(R.id.et_regist_yzm, LockServer.lastSmsCode("13900139001"));
        click(R.id.btn_regist_next);

        waitForActivity(ReSetPwdActivity.class);
        type(R.id.et_sz_pwd, "123456");
        // Five digits: the screen refuses the format before it compares the two fields.
        type(R.id.et_qd_pwd, "12345");
        click(R.id.btn_reset_complete);
        assertEquals("确定密码不符合要求！", toast());
        // Six digits but different from the first, so the equality check now fails.
        type(R.id.et_qd_pwd, "123457");
        click(R.id.btn_reset_complete);
        assertEquals("两次输入的密码不一致！", toast());
        // Spaces around the right password still pass, so the confirm field is trimmed before
        // comparing and registration goes through.
        type(R.id.et_qd_pwd, " 123456 ");
        click(R.id.btn_reset_complete);

        waitForActivity(LoginActivity.class);
        assertEquals("注册成功！", toast());
        assertEquals(MD5_123456, LockServer.account("13900139001").password);
        // The login screen comes back filled with the number just registered.
        assertEquals("13900139001", text(R.id.et_login_id));
        type(R.id.et_login_pwd, "123456");
        click(R.id.btn_login);
        waitForActivity(MainNewActivity.class);
    }

    @Test
    public void forgottenPasswordFromLogin() {
        account("13900139002", "123456");
        launch(LoginActivity.class);
        type(R.id.et_login_id, "13900139002");
        click(R.id.tv_forget_pwd);
        waitForActivity(ForgetPwdActivity.class);
        // The forgot screen carries over the phone typed on the login screen.
        assertEquals("13900139002", text(R.id.et_forget_phone));
        click(R.id.tv_hq_forget_yzm);
        waitFor("the SMS", () -> app.getString(R.string.s_registOneActivity_verificationCodeSuccess).equals(toast()));
        // Types a code that surely differs from the one sent: 111111 if the real code is 000000,
        // else 000000.
        type(R.id.et_forget_yzm, "000000".equals(LockServer.lastSmsCode("13900139002")) ? "111111" : "000000");
        click(R.id.btn_forget_next);
        waitFor("the server's refusal", () -> "验证码错误或已过期".equals(toast()));
        type(R.id.et_forget_yzm, LockServer.lastSmsCode("13900139002"));
        click(R.id.btn_forget_next);

        waitForActivity(ReSetPwdActivity.class);
        type(R.id.et_sz_pwd, "654321");
        type(R.id.et_qd_pwd, "654321");
        click(R.id.btn_reset_complete);
        waitForActivity(LoginActivity.class);
        assertEquals("重置密码成功！", toast());
        assertEquals(MD5_654321, LockServer.account("13900139002").password);

        // The old password is now refused, shown in the login screen's hint view rather than a
        // toast.
        type(R.id.et_login_pwd, "123456");
        click(R.id.btn_login);
        waitFor("the refusal", () -> text(R.id.loginActivity_errorHint_tv)
                .equals(app.getString(R.string.s_loginActivity_phoneNotPassword)));
        type(R.id.et_login_pwd, "654321");
        click(R.id.btn_login);
        waitForActivity(MainNewActivity.class);
    }

    @Test
    public void changePasswordFromSettings() {
        account("13900139003", "123456");
        savedLogin("13900139003", "123456");
        launch(MyActivity.class);
        click(R.id.title_right_iv);
        waitForActivity(MySettingActivity.class);
        click(R.id.rl_gg_login_pwd);
        waitForActivity(ChangePwdActivity.class);
        // A wrong old password: the server refuses and the stored hash below stays the old one.
        type(R.id.et_old_pwd, "1234567");
        type(R.id.et_new_pwd, "654321");
        type(R.id.et_qd_new_pwd, "654321");
        click(R.id.btn_change_pwd_complete);
        waitFor("the server's message", () -> "原密码错误".equals(toast()));
        assertEquals(MD5_123456, LockServer.account("13900139003").password);

        type(R.id.et_old_pwd, "123456");
        click(R.id.btn_change_pwd_complete);
        // A changed password sends the user back to the login screen.
        waitForActivity(LoginActivity.class);
        assertEquals(app.getString(R.string.s_changePwdActivity_passwordChanged), toast());
        assertEquals(MD5_654321, LockServer.account("13900139003").password);
    }

    @Test
    public void logoutFromSettings() throws Exception {
        account("13900139004", "123456");
        savedLogin("13900139004", "123456");
        MyActivity my = launch(MyActivity.class);
        click(R.id.title_right_iv);
        MySettingActivity settings = waitForActivity(MySettingActivity.class);
        click(R.id.tv_my_setting_exit);
        waitForActivity(LoginActivity.class);
        // Both screens above login are finishing, so logout clears them from the stack.
        assertTrue(my.isFinishing() && settings.isFinishing());
        // Logout erases the saved password but keeps the phone, which the login screen shows.
        assertEquals("", SpUtils.getString(app, "login_pwd", ""));
        assertEquals("13900139004", text(R.id.et_login_id));

        // A start from the launcher runs 2.5 s and must land on login, since no saved password
        // remains.
        launchApp();
        run(2500);
        waitForActivity(LoginActivity.class);
    }

    /** The code screens' own checks: an empty or malformed phone number is refused there and starts no countdown. */
    @Test
    public void phoneChecksBeforeSendingCode() {
        launch(RegistOneActivity.class);
        // Empty, ten digits, not starting with 1, and containing a letter: each gets the same
        // phone-error toast.
        for (String phone : new String[]{"", "1390013900", "23900139005", "1390013900a"}) {
            // Reset so toast() reads this round's toast and not the one before.
            ShadowToast.reset();
            type(R.id.et_regist_phone, phone);
            click(R.id.tv_hq_regist_yzm);
            // phone is the assertion message, so a failure names the input that broke.
            assertEquals(phone, app.getString(R.string.s_registOneActivity_phoneError), toast());
            // The link stays clickable, showing no countdown started.
            assertTrue(phone, current.findViewById(R.id.tv_hq_regist_yzm).isClickable());
        }
        launch(ForgetPwdActivity.class);
        click(R.id.tv_hq_forget_yzm);
        assertEquals(app.getString(R.string.s_registOneActivity_phoneEmpty), toast());
        type(R.id.et_forget_phone, "1390013900");
        click(R.id.tv_hq_forget_yzm);
        assertEquals(app.getString(R.string.s_registOneActivity_phoneError), toast());
        assertTrue(current.findViewById(R.id.tv_hq_forget_yzm).isClickable());
    }

    /** The get-code link counts down for 120 s, then offers a new code; a refused send frees it at once. */
    @Test
    public void verifyCodeCountdown() {
        launch(RegistOneActivity.class);
        type(R.id.et_regist_phone, "13900139006");
        click(R.id.tv_hq_regist_yzm);
        TextView link = current.findViewById(R.id.tv_hq_regist_yzm);
        assertFalse(link.isClickable());
        // idleFor advances the main looper's clock 60 s at once; 120 - 60 leaves 60 s shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送(60s)", link.getText().toString());
        assertFalse(link.isClickable());
        // 61 more seconds passes 120 in all, so the countdown has ended and the link is clickable
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.s_registOneActivity_getVerificationCode), link.getText().toString());
        assertTrue(link.isClickable());

        // A registered number: the server refuses the code, and the link is freed at once without
        // any countdown.
        account("13900139007", "123456");
        type(R.id.et_regist_phone, "13900139007");
        click(R.id.tv_hq_regist_yzm);
        waitFor("the refusal", () -> "该手机号已注册".equals(toast()));
        assertEquals(app.getString(R.string.s_registOneActivity_getVerificationCode), link.getText().toString());
        assertTrue(link.isClickable());
        launch(ForgetPwdActivity.class);
        // An unregistered number on the forgot screen is refused the other way round, and its link
        // is freed too.
        type(R.id.et_forget_phone, "13900139008");
        click(R.id.tv_hq_forget_yzm);
        waitFor("the refusal", () -> "该手机号未注册".equals(toast()));
        assertEquals(app.getString(R.string.s_registOneActivity_getVerificationCode), text(R.id.tv_hq_forget_yzm));
        assertTrue(current.findViewById(R.id.tv_hq_forget_yzm).isClickable());
    }
}
