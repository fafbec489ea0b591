package uidt.net.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.log.LogHelper;
import lock.open.com.common.storage.SdcardStorage;
import lock.open.com.common.storage.StorageType;
import lock.open.com.common.storage.StorageUtils;
import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.ui.AuthActivity;
import uidt.net.lock.ui.AuthAlreadyActivity;
import uidt.net.lock.ui.FaceAuthActivity;
import uidt.net.lock.ui.FaceFailActivity;
import uidt.net.lock.ui.FaceSuccessActivity;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.ui.MainNewActivity;
import uidt.net.lock.ui.MyActivity;
import uidt.net.lock.ui.MySettingActivity;
import uidt.net.lock.ui.ShareActivity;
import uidt.net.lock.ui.SybzActivity;
import uidt.net.lock.ui.SytkActivity;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.SpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and settings screens against the stand-in servers and lock. */
public class ProfileTest extends AppTest {
    private static final String PHONE = "13800138010";
    /**
     * An 18-character ID number; realNameCheckRefusesWrongDetails drops its first character to get
     * a 17-character value the app rejects before any request.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    /** MyActivity or MySettingActivity as their callers start them for a logged-in user. */
    private <T extends Activity> T launchLoggedIn(Class<T> type) {
        account(PHONE, "secret");
        savedLogin(PHONE, "secret");
        Intent intent = new Intent(app, type);
        // The same extras the activities' callers pass: an empty list and a result of 0.
        intent.putExtra("mBlesList", new ArrayList<>());
        intent.putExtra("renzhengResult", Integer.valueOf(0));
        return launch(type, intent);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a waitFor on this method only matches a dialog
        // that is currently showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        // Null also when the dialog has no platform message view, so callers can treat null as
        // "not there yet".
        return message == null ? null : message.getText().toString();
    }

    /**
     * External storage as a device has it when the app starts: mounted. Robolectric leaves it "removed", and
     * SdcardStorage reads the state once, so it is built again after mounting and the log set up again.
     */
    private void mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Must follow the state change, because the rebuilt storage reads the state when it is
        // next created.
        dropStorage();
        // Set up again so the log writes through the storage built after mounting.
        LogHelper.configure();
    }

    @After
    public void dropStorage() throws Exception {
        // Nulls the static singleton by reflection. Because this runs after every test, no test
        // inherits storage built under another test's storage state.
        Field instance = SdcardStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void realNameCheckWithFace() {
        launchLoggedIn(MyActivity.class);
        click(R.id.myActivity_auth_rl);
        waitForActivity(AuthActivity.class);
        type(R.id.authActivity_name_et, "张三");
        type(R.id.authActivity_idCard_et, ID_NUMBER);
        click(R.id.authActivity_next_btn);
        waitForActivity(FaceAuthActivity.class);

        click(R.id.faceAuthActivity_next_btn);
        waitForActivity(FaceSuccessActivity.class);
        // The server-side record must hold a passed state and the typed ID number, not only the
        // screen.
        LockServer.AuthRecord record = LockServer.authResult(PHONE);
        assertEquals(1, record.state);
        assertEquals(ID_NUMBER, record.idnum);

        click(R.id.faceSuccessActivity_makeSure_btn);
        waitForActivity(MyActivity.class);
        assertEquals("已认证", text(R.id.tv_my_is_smrz));
        click(R.id.myActivity_auth_rl);
        waitForActivity(AuthAlreadyActivity.class);
        // The display keeps the first two and last two of the 18 characters and masks the 14
        // between; the name keeps only its last character.
        assertEquals("11**************2X", text(R.id.authAlreadyActivity_idCard_tv));
        assertEquals("*三", text(R.id.authAlreadyActivity_name_tv));
    }

    @Test
    public void realNameCheckPassedBefore() {
        // Removes rows from the local lock table with no condition, so only the lock claimed next
        // is known locally.
        DatabaseHolder.getInstance().getDatabase().delete("lock_info_table", null);
        claimLock(PHONE, "AILOCK_90288dcf610c", "101");
        // Records a passed check on the server before login, so the app must learn it from the
        // server rather than from a check made in this run.
        LockServer.call("upAuthResult", form("state", "1", "useraccount", PHONE, "name", "张三", "idnum", ID_NUMBER));
        loginToLockCard(PHONE, "101");
        // The stored auth type becomes 2 once the app has fetched the passed state.
        waitFor("the auth state", () -> SpUtils.getInt(app, "sp_authType", 0) == 2);

        click(R.id.iv_sy_member_main);
        waitForActivity(MyActivity.class);
        assertEquals("已认证", text(R.id.tv_my_is_smrz));
        click(R.id.myActivity_auth_rl);
        waitForActivity(AuthAlreadyActivity.class);
    }

    @Test
    public void realNameCheckRefusesWrongDetails() {
        account(PHONE, "secret");
        savedLogin(PHONE, "secret");
        // Starts from the failure screen with its reason text to reach AuthActivity through the
        // retry button.
        launch(FaceFailActivity.class, new Intent(app, FaceFailActivity.class).putExtra("flag", "姓名或身份证号有误"));
        click(R.id.faceFailActivity_reAuth_btn);
        waitForActivity(AuthActivity.class);

        // Local checks run in order: empty name first, then empty ID, then ID format. Each is
        // reported by a toast.
        click(R.id.authActivity_next_btn);
        assertEquals(app.getString(R.string.s_authActivity_nameEmpty), toast());
        type(R.id.authActivity_name_et, "张三");
        click(R.id.authActivity_next_btn);
        assertEquals(app.getString(R.string.s_authActivity_idCardEmpty), toast());
        // These local refusals must not open any dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        type(R.id.authActivity_idCard_et, ID_NUMBER.substring(1));
        click(R.id.authActivity_next_btn);
        assertEquals("身份证号码有误，请重新填写", toast());

        type(R.id.authActivity_idCard_et, "110105194912310021");
        click(R.id.authActivity_next_btn);
        waitFor("the identity server's refusal", () -> "您的姓名或身份号码有误".equals(toast()));
        // A refused check keeps the user on the form, and the stored auth type stays 1.
        assertTrue(current instanceof AuthActivity);
        assertEquals(1, SpUtils.getInt(app, "sp_authType", 0));
    }

    @Test
    public void uploadTodaysLog() throws Exception {
        mountStorage();
        launchLoggedIn(MyActivity.class);
        // Today's log file: the log directory followed by the compact current date and ".log".
        File log = new File(StorageUtils.getDir(StorageType.TYPE_LOG) + DateUtils2.getCurrentDateCompact() + ".log");
        // nanoTime makes the line unique, so text left by an earlier test cannot satisfy the
        // checks below.
        String line = "profile test " + System.nanoTime();
        LogFacade.error("ProfileTest", line);
        // Polled because the write may land later; readText gives "" for a missing file, so this
        // keeps waiting instead of throwing.
        waitFor("the log line", () -> log.exists() && readText(log).contains(line));

        click(R.id.rl_log_up);
        // Exactly one upload is expected from one click.
        waitFor("the upload", () -> LockServer.uploadedLogs().size() == 1);
        LockServer.LogUpload upload = LockServer.uploadedLogs().get(0);
        assertEquals(PHONE, upload.useraccount);
        assertEquals("ANDROID", upload.phonetype);
        // The server receives the log as Base64; decoded as UTF-8, it must contain the unique
        // line.
        assertTrue(new String(Base64.decode(upload.base64str, Base64.DEFAULT), StandardCharsets.UTF_8).contains(line));
        waitFor("the toast", () -> "APP运行错误信息上报完成".equals(toast()));
    }

    @Test
    public void updateCheckFromSettings() throws Exception {
        launchLoggedIn(MySettingActivity.class);
        click(R.id.rl_bb_update);
        waitFor("the answer", () -> dialogMessage() != null);
        // With the server's default version, the check reports that the app is already up to date.
        assertTrue(dialogMessage().startsWith("当前已是最新版本"));
        // Dismissed so the next wait cannot match this dialog, because dialogMessage ignores
        // dialogs that are not showing.
        ShadowDialog.getLatestDialog().dismiss();

        // The server now offers version 2. The dialog ends with the version label and the running
        // version "1.0".
        LockServer.setAppVersion(2, null);
        click(R.id.rl_bb_update);
        waitFor("the update dialog", () -> dialogMessage() != null
                && dialogMessage().endsWith(app.getString(R.string.s_settingActivity_version) + "1.0"));
        // Mounted so the download can write into external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "lock_update.apk");
        // Removed first so that exists() below reflects this download, not an earlier file.
        apk.delete();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the download", () -> apk.exists() && readText(apk).contains("version 2"));
        // The downloaded package is not signed as this app, so installation is refused with a
        // "download failed" toast.
        waitFor("the refusal of a package not signed as this app", () -> "下载新版本失败".equals(toast()));
        // The progress dialog must be closed after the failure.
        assertFalse("the progress dialog still shows", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateCheckAtStart() throws Exception {
        account(PHONE, "secret");
        savedLogin(PHONE, "secret");
        // A server version of 3 makes the app offer an update right after login at start-up.
        LockServer.setAppVersion(3, null);
        launchApp();
        waitForActivity(MainNewActivity.class);
        waitFor("the update dialog", () -> dialogMessage() != null && dialogMessage().contains("当前版本为:1.0"));
    }

    @Test
    public void helpShareAboutAndTerms() throws Exception {
        launchLoggedIn(MyActivity.class);
        click(R.id.rl_sys_sysm);
        waitForActivity(SybzActivity.class);
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) current.findViewById(R.id.web_view_1)).getLastLoadedUrl());
        // open throws if the asset is missing, so this checks that the loaded page exists, not
        // just its URL.
        app.getAssets().open("help.html").close();

        launch(MySettingActivity.class);
        click(R.id.rl_about_djl);
        // The about entry only shows a wait toast.
        assertEquals(app.getString(R.string.s_mySettingActivity_wait), toast());
        click(R.id.rl_share);
        waitForActivity(ShareActivity.class);
        assertEquals("file:///android_asset/share_image.html", shadowOf((WebView) current.findViewById(R.id.web_view_2)).getLastLoadedUrl());
        app.getAssets().open("share_image.html").close();

        launch(LoginActivity.class);
        click(R.id.tv_futk);
        waitForActivity(SytkActivity.class);
        assertTrue(current.findViewById(R.id.tv_sytk_content).isShown());
        assertEquals(app.getString(R.string.terms_of_use_content), text(R.id.tv_sytk_content));
    }

    @Test
    public void lockFirmwareUpgrade() throws Exception {
        LockDevice lock = new LockDevice("AILOCK_90288dcf610c");
        // Placing the lock in the simulated air makes it reachable by the app's BLE code.
        Air.put(lock);
        launchLoggedIn(MySettingActivity.class);
        click(R.id.rl_gj_up);
        byte[] firmware;
        // The expected image is the app's raw update_files resource, read whole.
        try (InputStream in = app.getResources().openRawResource(R.raw.update_files)) {
            firmware = in.readAllBytes();
        }
        // Polled on length because the lock receives the firmware in pieces. The total it was
        // told, and the exact bytes, are checked after.
        waitFor("the firmware", () -> lock.firmware().length == firmware.length);
        assertEquals(firmware.length, lock.firmwareTotal());
        assertArrayEquals(firmware, lock.firmware());
    }

    private static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
