/*
 * Drives the lock card's settings and the profile's phone change under Robolectric, checking each
 * outcome against the simulated LockDevice, the in-memory LockServer and the app's local database.
 * A fresh lock is put in Air before each test, so the app can reach it unless a test takes it out.
 * Most tests claim the lock as the admin, log in to its card and sometimes open the door first.
 * The rule tests instead seed a saved login and launch a screen directly with a DBLockTable built
 * by table. Shared helpers confirm the latest alert, read its message and leave a screen by
 * finishing it.
 */
package uidt.net.lock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.data.LockDao;
import uidt.net.lock.ui.ChangePhoneActivity;
import uidt.net.lock.ui.LockInfosActivity;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MyActivity;
import uidt.net.lock.ui.SettingActivity;
import uidt.net.lock.ui.YjOpenLockPwdActivity;
import uidt.net.lock.ui.YjPwdZsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the lock card's settings, and from the profile for a new phone: rename, return a key, reset, status, emergency passwords, new phone. */
public class LockSettingsTest extends AppTest {
    private static final String ADMIN = "13900000021";
    private static final String USER = "13900000022";
    private static final String NEW_PHONE = "13900000023";
    private static final String LOCK = "AILOCK_90288dcf610c";

    private LockDevice lock;

    @Before
    public void placeLock() {
        // A new device for every test, so users, passwords and opens never carry over.
        lock = new LockDevice(LOCK);
        Air.put(lock);
    }

    /** The remark given in the settings names the card. */
    @Test
    public void renameShowsOnTheCard() {
        claimLock(ADMIN, LOCK, "101");
        loginToLockCard(ADMIN, "101");
        openSettings();
        // Before renaming, the settings screen shows the lock ID, the address and an unset remark.
        assertEquals(LOCK, text(R.id.tv_lock_num));
        assertEquals("幸福路1号 101", text(R.id.tv_lock_address_setting));
        assertEquals("未设置 >", text(R.id.tv_setting_change_lockname_fd));

        click(R.id.tv_setting_change_lockname_fd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_change_lock_name)).setText("我家");
        dialog.findViewById(R.id.tv_phone_queding).performClick();
        // The remark shows right away on the settings row, before the server is involved.
        assertEquals("我家 >", text(R.id.tv_setting_change_lockname_fd));
        back();
        // The main screen's card picks up the remark after returning from settings.
        waitFor("the card renamed", () -> "我家".equals(text(R.id.tv_lock_name_main_new)));
    }

    /** A returned key is gone at the server and from the list. */
    @Test
    public void returnedKeyLeavesTheList() {
        claimLock(ADMIN, LOCK, "101");
        // giveKey returns the key's lkid, which key uses to find it later.
        String lkid = giveKey(LOCK, ADMIN, USER, "2035-01-01 23:59:59");
        loginToLockCard(USER, "101");
        openSettings();
        click(R.id.rl_lock_fk_tuihuan);
        // The first confirm answers the question. The result then shows in a second alert.
        confirm();
        waitFor("the answer", () -> "退还钥匙成功！".equals(alertMessage()));
        // The server keeps the key and sets its removed flag.
        assertTrue(key(lkid).removed);
        confirm();
        // The main screen shows rl__main_lock_sq_key once the card is gone.
        waitFor("the card gone", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null);
        // The local database no longer lists the lock for the user.
        assertEquals(0, LockDao.countLocksByKeyHolder(DatabaseHolder.getInstance().getDatabase(), USER));
    }

    /** The admin resets the lock (login password first); its users and the server's keys go. */
    @Test
    public void resetEmptiesTheLockAfterTheLoginPassword() {
        claimLock(ADMIN, LOCK, "101");
        loginToLockCard(ADMIN, "101");
        openDoor();
        // One open has left one user in the lock.
        assertEquals(1, lock.users().size());
        openSettings();
        click(R.id.rl_setting_lock_reset);
        // After the confirm, a second dialog asks for the login password.
        confirm();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_reset_pwd)).setText("wrong");
        dialog.findViewById(R.id.tv_phone_queding).performClick();
        // The wrong password is refused with a toast. The same dialog stays open for the next
        // attempt.
        assertEquals("登录密码输入不正确！", toast());

        ((TextView) dialog.findViewById(R.id.et_reset_pwd)).setText("secret");
        dialog.findViewById(R.id.tv_phone_queding).performClick();
        waitFor("the lock reset", () -> lock.resets() == 1);
        assertTrue(lock.users().isEmpty());
        // The admin's key, index 0, is marked removed at the server after the lock reset.
        waitFor("the reset told to the server", () -> LockServer.keysOfLock(LOCK).get(0).removed);
        assertEquals("重置门锁成功！", toast());
        waitFor("the card gone", () -> current.findViewById(R.id.rl__main_lock_sq_key) != null);
    }

    /** The status read from the lock is shown. */
    @Test
    public void statusShowsWhatTheLockReports() {
        // The version and power are set before the app first talks to the lock.
        lock.setVersion(3, 1, 0, 7);
        lock.setPower(77);
        claimLock(ADMIN, LOCK, "101");
        loginToLockCard(ADMIN, "101");
        openDoor();
        openSettings();
        click(R.id.rl_read_lock_info);
        waitForActivity(LockInfosActivity.class);
        assertEquals("3.1.0.7", text(R.id.tv_soft_version));
        assertEquals("77", text(R.id.tv_power));
        // One user, left by the single open.
        assertEquals("1", text(R.id.tv_app_usercount));
        assertEquals("99", text(R.id.tv_sy_insert_user));
    }

    /** Emergency passwords are written to the lock, listed, deleted one by one (a new one takes the freed number) and all at once: the user's own, then every one in the lock. */
    @Test
    public void emergencyPasswordsAreWrittenListedAndDeleted() {
        lock.setVersion(3, 0, 0, 1);
        claimLock(ADMIN, LOCK, "101");
        loginToLockCard(ADMIN, "101");
        openDoor();
        openSettings();
        click(R.id.rl_yingji_openlock_pwd);
        waitForActivity(YjPwdZsActivity.class);

        addPassword("123456", "3");
        addPassword("654321", "5");
        // The lock numbers passwords from 1 in the order they are added.
        assertEquals("123456", lock.passwords().get(1).text);
        assertEquals(5, lock.passwords().get(2).count);
        assertEquals(Arrays.asList("3", "5"), listedCounts());

        rows().getChildAt(0).findViewById(R.id.tv_yj_pwd_del_item).performClick();
        confirm();
        // Deleting the first row frees number 1 and leaves number 2.
        waitFor("the first deleted", () -> lock.passwords().keySet().equals(Collections.singleton(2)));
        waitFor("the list", () -> listedCounts().equals(Arrays.asList("5")));
        // The new password takes the freed number 1.
        addPassword("111111", "7");
        assertEquals("111111", lock.passwords().get(1).text);
        assertEquals("654321", lock.passwords().get(2).text);
        // Only membership is checked, since the order of the two rows after reuse is not asserted.
        waitFor("the list", () -> listedCounts().size() == 2 && listedCounts().containsAll(Arrays.asList("5", "7")));

        click(R.id.btn_reset_all_pwd);
        waitFor("all deleted", () -> lock.passwords().isEmpty());
        waitFor("the list emptied", () -> listedCounts().isEmpty());
        addPassword("222222", "4");
        click(R.id.iv_del_yj_pwd_all);
        confirm();
        waitFor("all deleted again", () -> lock.passwords().isEmpty());
        run(500);
        // The local password table is empty as well.
        assertEquals(0, DatabaseHolder.getInstance().getDatabase().query("select * from ying_ji_pwd_table").getCount());
    }

    /** After the number change the server and the lock hold the key for the new number, which logs in. */
    @Test
    public void newPhoneNumberKeepsTheKeyInTheLock() {
        claimLock(ADMIN, LOCK, "101");
        // Records an identity result for the admin at the server before the change.
        LockServer.call("upAuthResult", form("state", "1", "useraccount", ADMIN, "name", "张三", "idnum", "11010519491231002X"));
        loginToLockCard(ADMIN, "101");
        openDoor();
        // The only user in the lock, made by the open just before.
        String keyId = lock.users().get(0).keyId;
        click(R.id.iv_sy_member_main);
        waitForActivity(MyActivity.class);
        click(R.id.rl_gh_phone);
        confirm();
        waitForActivity(ChangePhoneActivity.class);
        type(R.id.et_change_phone_num, NEW_PHONE);
        click(R.id.tv_hq_yanzhengma_bg_phone);
        waitFor("the SMS", () -> LockServer.lastSmsCode(NEW_PHONE) != null);
        type(R.id.et_input_yanzhengma, LockServer.lastSmsCode(NEW_PHONE));
        click(R.id.btn_fd_qd_gg);
        // The lock's user keeps its key ID and takes the new number.
        waitFor("the lock's user renamed", () -> NEW_PHONE.equals(lock.user(keyId).userId));
        assertEquals(NEW_PHONE, LockServer.keysOfLock(LOCK).get(0).useraccount);
        // Gives the toast and the final alert time to appear.
        run(1500);
        assertEquals("修改成功", toast());
        assertEquals("手机号码更改成功，原账号已无法开门，请登录新的账号进行开门。", alertMessage());
        confirm();
        waitForActivity(LoginActivity.class);
        // Only the open made by openDoor happened; the change itself opened nothing.
        assertEquals("no open during the change", 1, lock.opens().size());

        login(NEW_PHONE);
        waitFor("the lock card", () -> "101".equals(text(R.id.tv_lock_name_main_new)));
    }

    /** Emergency passwords need a lock whose version has them; the form checks count and lengths; a lost link is told. */
    @Test
    public void emergencyPasswordRules() {
        claimLock(ADMIN, LOCK, "101");
        // No door is opened in this test, so the app has not read the lock's version yet.
        savedLogin(ADMIN, "secret");
        DBLockTable key = table(LockServer.keysOfLock(LOCK).get(0));
        launch(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("dbLockTable", key)
                .putExtra("loginfhInfos", new LoginFhInfos()));
        click(R.id.rl_yingji_openlock_pwd);
        // The first refusal comes before any status read.
        assertEquals("该硬件版本暂不支持此功能或您还未进行开门操作！", alertMessage());
        confirm();
        click(R.id.rl_read_lock_info);
        waitForActivity(LockInfosActivity.class);
        // Once the status has been read, the refusal names the lock's version.
        back();
        click(R.id.rl_yingji_openlock_pwd);
        assertEquals("该硬件版本暂不支持此功能,请联系管理人员！\n硬件版本为：1.0.0.1", alertMessage());

        launch(YjOpenLockPwdActivity.class, new Intent(app, YjOpenLockPwdActivity.class).putExtra("dbLockTable", key)
                .putExtra("pwdNo", 1).putExtra("titleName", "设置应急开门密码").putExtra("cishu", 10));
        type(R.id.et_sz_yj_pwd, "12345");
        type(R.id.et_qd_yj_pwd, "12345");
        // The checks run in this order: count over the maximum, then set length, then confirm
        // length, then mismatch.
        type(R.id.et_keyong_cishu, "11");
        click(R.id.btn_sz_yj_pwd_wancheng);
        assertEquals("密码可用次数不得超过最大次数", toast());
        type(R.id.et_keyong_cishu, "10");
        click(R.id.btn_sz_yj_pwd_wancheng);
        assertEquals("设置密码长度不足6位", toast());
        type(R.id.et_sz_yj_pwd, "123456");
        click(R.id.btn_sz_yj_pwd_wancheng);
        assertEquals("确认密码长度不足6位", toast());
        type(R.id.et_qd_yj_pwd, "654321");
        click(R.id.btn_sz_yj_pwd_wancheng);
        assertEquals("两次输入的密码不一致", toast());

        type(R.id.et_qd_yj_pwd, "123456");
        // Clicked without the click helper, so the looper can be stepped one task at a time.
        current.findViewById(R.id.btn_sz_yj_pwd_wancheng).performClick();
        // Stops exactly when the lock connects, then takes it out of Air so the write fails
        // partway.
        while (!lock.isConnected()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Air.remove(lock);
        run(100);
        assertEquals("密码设置失败，请重试！", toast());
        // Nothing was written to the lock.
        assertTrue(lock.passwords().isEmpty());
    }

    /** The new number must be 11 digits and its code right; a lock without the key says so. */
    @Test
    public void phoneChangeRefusals() {
        claimLock(ADMIN, LOCK, "101");
        savedLogin(ADMIN, "secret");
        launch(ChangePhoneActivity.class, new Intent(app, ChangePhoneActivity.class)
                .putExtra("dbLockTable", table(LockServer.keysOfLock(LOCK).get(0))).putExtra("loginfhInfos", new LoginFhInfos()));
        // Ten digits are refused before any SMS is sent.
        type(R.id.et_change_phone_num, "1390000002");
        click(R.id.tv_hq_yanzhengma_bg_phone);
        assertEquals("输入手机号码不正确!", toast());
        type(R.id.et_change_phone_num, NEW_PHONE);
        click(R.id.tv_hq_yanzhengma_bg_phone);
        waitFor("the SMS", () -> "验证码短信发送成功，请注意查看！".equals(toast()));
        String code = LockServer.lastSmsCode(NEW_PHONE);
        // Any code other than the one sent: "000000", or "000001" when the real code is "000000".
        type(R.id.et_input_yanzhengma, code.equals("000000") ? "000001" : "000000");
        click(R.id.btn_fd_qd_gg);
        waitFor("the server's answer", () -> "验证码错误或已过期".equals(toast()));
        // A wrong code leaves the server account unchanged.
        assertEquals(ADMIN, LockServer.keysOfLock(LOCK).get(0).useraccount);

        type(R.id.et_input_yanzhengma, code);
        click(R.id.btn_fd_qd_gg);
        // The server now holds the new account, but the lock has no user with this key, since the
        // door was never opened here.
        waitFor("the lock's answer", () -> "钥匙不存在！".equals(toast()));
        assertEquals(NEW_PHONE, LockServer.keysOfLock(LOCK).get(0).useraccount);
    }

    // ---------------------------------------------------------------- steps

    private void openDoor() {
        // Counts opens before the tap, so the wait works whatever the earlier opens were.
        int opens = lock.opens().size();
        click(R.id.rl_open_lock);
        waitFor("the door open", () -> lock.opens().size() == opens + 1);
    }

    private void openSettings() {
        showMenu();
        click(R.id.rl_ms_shezhi);
        waitForActivity(SettingActivity.class);
    }

    /** The back key: closes the screen showing; the host returns to the one below it. */
    private void back() {
        current.finish();
        run(100);
    }

    private void addPassword(String password, String count) {
        // The footer row adds a password.
        current.findViewById(R.id.rl_add_copy_footer).performClick();
        run(100);
        waitForActivity(YjOpenLockPwdActivity.class);
        type(R.id.et_sz_yj_pwd, password);
        type(R.id.et_qd_yj_pwd, password);
        type(R.id.et_keyong_cishu, count);
        click(R.id.btn_sz_yj_pwd_wancheng);
        // The popup shows once the lock has answered the write.
        waitFor("the lock's answer", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popupwindow_wancheng).performClick();
        // Leaves the form and returns to the list.
        back();
        waitForActivity(YjPwdZsActivity.class);
        // the list reloads on resume; its new footer numbers the next password
        waitFor("the list", () -> listedCounts().contains(count));
    }

    private RecyclerView rows() {
        return current.findViewById(R.id.recycler_yj_pwd);
    }

    private List<String> listedCounts() {
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            // Rows without a count view, such as the footer, are skipped.
            TextView count = rows().getChildAt(i).findViewById(R.id.tv_yj_pwd_count_item);
            if (count != null) {
                counts.add(count.getText().toString());
            }
        }
        return counts;
    }

    private void confirm() {
        // Clicks the positive button of the latest alert, then lets the app react.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert exists or the latest one is closed, so waitFor can poll it.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The local row that the key download makes of a server key. */
    private static DBLockTable table(LockServer.Key k) {
        // Fields the server key lacks take fixed values, including the address and room that
        // claimLock uses.
        return new DBLockTable(k.startdate, k.expireddate, "", k.lockid, k.applytime, k.holdkeynum, k.authtime, k.userrole,
                k.openpwd, k.enableflag, k.keytype, "", "幸福路1号 101", k.authaccount, k.keyid, k.useraccount, k.keystate,
                k.openmode, "--", 0, 0, 0, "101", k.lkid, k.keyholder, k.keysign, "普通");
    }

    private static LockServer.Key key(String lkid) {
        // Matches by lkid and gives null when no key has it.
        for (LockServer.Key key : LockServer.keysOfLock(LOCK)) {
            if (key.lkid.equals(lkid)) {
                return key;
            }
        }
        return null;
    }
}
