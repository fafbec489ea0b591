package uidt.net.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.LoginFhInfos;
import uidt.net.lock.ui.ChangePhoneActivity;
import uidt.net.lock.ui.LockInfosActivity;
import uidt.net.lock.ui.YjOpenLockPwdActivity;
import uidt.net.lock.ui.YjPwdZsActivity;
import uidt.net.lock.ui.SettingActivity;

import static org.junit.Assert.assertEquals;

/** J28–J32, J34: the lock settings reached from the lock card, and changing the phone number. */
public class LockSettingsTest extends AppTest {
    private static final String PHONE = "13800138011";
    private static final String LOCK = "AILOCK_90288dcf610c";

    @org.junit.Before
    public void dbg() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** As AppTest's, keeping each activity so that it is destroyed after the test (its subscribers leave EventBus). */
    @Override
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        current = controller.get();
        return controller.get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private LockServer.Key adminKey() {
        account(PHONE, "secret1");
        savedLogin(PHONE, "secret1");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ownerphone", PHONE);
        form.put("lockid", LOCK);
        form.put("detailaddr", "示例路1号");
        form.put("housenumber", "101");
        LockServer.call("insertLockAndHouse", form);
        form.clear();
        form.put("lockid", LOCK);
        form.put("useraccount", PHONE);
        LockServer.call("receiveLock", form);
        return LockServer.keysOfLock(LOCK).get(0);
    }

    private Intent settings(LockServer.Key k) {
        DBLockTable t = new DBLockTable(k.startdate, k.expireddate, "", k.lockid, k.applytime, k.holdkeynum, k.authtime,
                k.userrole, k.openpwd, k.enableflag, k.keytype, "", "示例路1号", k.authaccount, k.keyid, k.useraccount,
                k.keystate, k.openmode, "", 0, 0, 0, "101", k.lkid, k.keyholder, k.keysign, "0");
        return new Intent(app, SettingActivity.class).putExtra("dbLockTable", t).putExtra("loginfhInfos", new LoginFhInfos());
    }

    @Test
    public void readStatus() {
        LockDevice lock = new LockDevice(LOCK);
        Air.put(lock);
        launch(SettingActivity.class, settings(adminKey()));
        click(R.id.rl_read_lock_info);
        waitForActivity(LockInfosActivity.class);
        assertEquals("1.0.0.1", text(R.id.tv_soft_version));
    }

    @Test
    public void resetLock() {
        LockDevice lock = new LockDevice(LOCK);
        Air.put(lock);
        launch(SettingActivity.class, settings(adminKey()));
        click(R.id.rl_setting_lock_reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_reset_pwd)).setText("secret1");
        input.findViewById(R.id.tv_phone_queding).performClick();
        waitFor("reset", () -> lock.resets() == 1);
        waitFor("finish", () -> current.isFinishing());
        waitFor("server", () -> LockServer.keysOfLock(LOCK).get(0).removed);
    }

    @Test
    public void changePhone() {
        LockServer.Key k = adminKey();
        Intent i = settings(k);
        i.setClass(app, ChangePhoneActivity.class);
        launch(ChangePhoneActivity.class, i);
        type(R.id.et_change_phone_num, "13900139011");
        click(R.id.tv_hq_yanzhengma_bg_phone);
        waitFor("sms", () -> LockServer.lastSmsCode("13900139011") != null);
        type(R.id.et_input_yanzhengma, LockServer.lastSmsCode("13900139011"));
        click(R.id.btn_fd_qd_gg);
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(300);
        System.out.println("NOW " + current + " " + LockServer.keysOfLock(LOCK).get(0).useraccount + " " + (LockServer.account("13900139011") != null));
    }

    @Test
    public void changePhoneLockLacksKey() {
        LockDevice lock = new LockDevice(LOCK);
        Air.put(lock);
        LockServer.Key k = adminKey();
        Intent i = settings(k);
        i.setClass(app, ChangePhoneActivity.class);
        launch(ChangePhoneActivity.class, i);
        type(R.id.et_change_phone_num, "1390013901");
        click(R.id.tv_hq_yanzhengma_bg_phone);
        System.out.println("T1 " + toast());
        type(R.id.et_change_phone_num, "13900139011");
        click(R.id.tv_hq_yanzhengma_bg_phone);
        waitFor("sms", () -> LockServer.lastSmsCode("13900139011") != null);
        type(R.id.et_input_yanzhengma, "000000".equals(LockServer.lastSmsCode("13900139011")) ? "111111" : "000000");
        click(R.id.btn_fd_qd_gg);
        run(1000);
        System.out.println("T2 " + toast());
        type(R.id.et_input_yanzhengma, LockServer.lastSmsCode("13900139011"));
        click(R.id.btn_fd_qd_gg);
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        run(3000);
        System.out.println("T3 " + toast());
    }

    @Test
    public void returnKey() {
        LockServer.Key admin = adminKey();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("lockid", LOCK);
        form.put("useraccount", "13900139012");
        form.put("authaccount", PHONE);
        form.put("startdate", "2020-01-01 00:00:00");
        form.put("expireddate", "2099-01-01 00:00:00");
        form.put("holdkeynum", "1");
        form.put("keytype", "0");
        System.out.println(LockServer.call("giveKey", form));
        LockServer.Key k = LockServer.keysOfLock(LOCK).get(1);
        account("13900139012", "secret2");
        savedLogin("13900139012", "secret2");
        launch(SettingActivity.class, settings(k));
        click(R.id.rl_lock_fk_tuihuan);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("server", () -> LockServer.keysOfLock(LOCK).get(1).removed);
        run(300);
        System.out.println("RET " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void emergency() {
        LockDevice lock = new LockDevice(LOCK);
        lock.setVersion(3, 0, 0, 1);
        Air.put(lock);
        Intent i = settings(adminKey());
        LoginFhInfos infos = new LoginFhInfos();
        infos.setPwdcountlimit(5);
        infos.setPwduselimit(10);
        i.putExtra("loginfhInfos", infos);
        launch(SettingActivity.class, i);
        click(R.id.rl_read_lock_info);
        waitForActivity(LockInfosActivity.class);
        current.finish();
        current = launched.get(0).get();
        click(R.id.rl_yingji_openlock_pwd);
        waitForActivity(YjPwdZsActivity.class);
        run(300);
        android.support.v7.widget.RecyclerView list = current.findViewById(R.id.recycler_yj_pwd);
        System.out.println("LIST " + list.getAdapter().getItemCount() + " " + list.getChildCount());
        current.findViewById(R.id.rl_add_copy_footer).performClick();
        waitForActivity(YjOpenLockPwdActivity.class);
        type(R.id.et_sz_yj_pwd, "123456");
        type(R.id.et_qd_yj_pwd, "123456");
        type(R.id.et_keyong_cishu, "3");
        click(R.id.btn_sz_yj_pwd_wancheng);
        run(3000);
        System.out.println("PWDS " + lock.passwords() + " toast " + toast());
    }

    @Test
    public void rename() {
        launch(SettingActivity.class, settings(adminKey()));
        click(R.id.tv_setting_change_lockname_fd);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_change_lock_name)).setText("家");
        input.findViewById(R.id.tv_phone_queding).performClick();
        run(500);
        assertEquals("家 >", text(R.id.tv_setting_change_lockname_fd));
        launch(SettingActivity.class, settings(adminKey()));
        assertEquals("家 >", text(R.id.tv_setting_change_lockname_fd));
    }
}
