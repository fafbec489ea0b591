package uidt.net.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.ui.KeyManagerActivity;
import uidt.net.lock.ui.SearchLockListActivity;
import uidt.net.lock.ui.SendKeyActivity;
import uidt.net.lock.ui.SendKnotActivity;
import uidt.net.lock.util.PhotoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyAdminTest extends AppTest {
    static final String ADMIN = "13800138010";
    static final String LOCK = "AILOCK_90288dcf610c";
    static final String FOB = "BLEKEY_112233445566";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void giveNormalKey() {
        DBLockTable row = adminLock();
        Intent intent = new Intent(app, KeyManagerActivity.class);
        intent.putExtra("flag", "normalKey");
        intent.putExtra("lockName1", row.getLockname());
        intent.putExtra("lockId", row.getLockID());
        intent.putExtra("addressName", row.getDetailAddr());
        intent.putExtra("holdNum", row.getHoldKeyNum());
        intent.putExtra("lockInfos", row);
        launch(KeyManagerActivity.class, intent);
        run(500);
        click(R.id.btn_send_key);
        waitForActivity(SendKeyActivity.class);
        type(R.id.et_sendkey_df_userid, "13900139000");
        click(R.id.tv_sendkey_choose_date);
        pickDate(10);
        click(R.id.btn_sendkey_queding);
        waitFor("key given", () -> LockServer.keysOfLock(LOCK).size() == 2);
        waitForActivity(KeyManagerActivity.class);
        run(500);
        System.out.println("TOAST " + toast());
    }

    @Test
    public void issueFob() throws Exception {
        DBLockTable row = adminLock();
        LockDevice lock = new LockDevice(LOCK);
        LockDevice fob = new LockDevice(FOB);
        Air.put(lock);
        Air.put(fob);
        Intent intent = new Intent(app, KeyManagerActivity.class);
        intent.putExtra("flag", "knotKey");
        intent.putExtra("lockInfos", row);
        launch(KeyManagerActivity.class, intent);
        run(500);
        click(R.id.btn_send_key);
        waitForActivity(SendKnotActivity.class);
        click(R.id.tv_sendknot_choose_date);
        pickDate(30);
        type(R.id.et_sendknot_shenfen_card, "11010519491231002X");
        type(R.id.et_sendknot_shenfen_num, "张三");
        photo(R.id.iv_photo_one);
        photo(R.id.iv_photo_two);
        click(R.id.tv_senknot_search_knot);
        waitForActivity(SearchLockListActivity.class);
        RecyclerView list = current.findViewById(R.id.recycler_search_ble);
        waitFor("fob found", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        waitForActivity(SendKnotActivity.class);
        waitFor("fob id", () -> text(R.id.tv_sendknot_df_userid).equals(FOB));
        click(R.id.btn_sendknot_queding);
        waitFor("fob bound", () -> fob.boundKeyId() != null);
        run(500);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_knot_wxti_queding).performClick();
        waitFor("lock holds the fob key", () -> lock.user(fob.boundKeyId()) != null);
        run(1000);
        System.out.println("KEYS " + LockServer.keysOfLock(LOCK).get(1).enableflag);
        assertTrue(fob.press(lock));
    }

    // ------------------------------------------------------------------ helpers

    @Override
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        current = controller.get();
        return controller.get();
    }

    @Override
    protected Activity follow() {
        super.follow();
        while (stack.size() > 1 && current.isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity finished = done.get();
            done.pause().stop().destroy();
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            shadowOf(top.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
            top.start().resume();
            current = top.get();
        }
        return current;
    }

    private void pickDate(int daysAhead) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        clickText(dialog.getWindow().getDecorView(), "确定");
    }

    private void photo(int id) throws Exception {
        click(id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        run(100);
        Intent camera = shadowOf(current).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(PhotoUtils.photoFile)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(current).receiveResult(camera, Activity.RESULT_OK, null);
        run(300);
    }

    private DBLockTable adminLock() {
        account(ADMIN, "secret");
        savedLogin(ADMIN, "secret");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ownerphone", ADMIN);
        form.put("lockid", LOCK);
        form.put("detailaddr", "示例路1号");
        form.put("housenumber", "101");
        String houseid = new com.google.gson.JsonParser().parse(LockServer.call("insertLockAndHouse", form)).getAsJsonObject().get("data").getAsString();
        form.clear();
        form.put("lockid", LOCK);
        form.put("useraccount", ADMIN);
        form.put("houseid", houseid);
        form.put("lockname", "101");
        LockServer.call("receiveLock", form);
        LockServer.Key k = LockServer.keysOfLock(LOCK).get(0);
        DBLockTable t = new DBLockTable();
        t.setLockID(k.lockid); t.setLkid(k.lkid); t.setKeyID(k.keyid); t.setUserAccount(k.useraccount);
        t.setAuthAccount(k.authaccount); t.setUserRole(k.userrole); t.setKeyType(k.keytype); t.setHoldKeyNum(k.holdkeynum);
        t.setStartDate(k.startdate); t.setExpiredDate(k.expireddate); t.setOpenMode(k.openmode); t.setLockname("101");
        t.setDetailAddr("示例路1号"); t.setKeyholder(k.keyholder); t.setEnableFlag(k.enableflag);
        return t;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            run(100);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }
}
