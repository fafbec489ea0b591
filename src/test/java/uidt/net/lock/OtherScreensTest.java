/*
 * Opens screens directly with launch and an Intent carrying the extras each one reads. Each test
 * then checks the screen's effect on LockServer, the local database, a LockDevice put into Air, or
 * the next activity. The fob test listens on the default EventBus through KnotAnswer and
 * unregisters it in a finally block, so the subscriber does not outlive the test.
 */
package uidt.net.lock;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;


import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptTools;
import standin.lock.Air;
import standin.lock.LockDevice;
import standin.server.LockServer;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetLockInfos;
import uidt.net.lock.bean.ReadBleKnotInfos;
import uidt.net.lock.data.DatabaseHolder;
import uidt.net.lock.ui.AddLockActivity;
import uidt.net.lock.ui.BleKnotActivity;
import uidt.net.lock.ui.FdRegistInfoActivity;
import uidt.net.lock.ui.HouseInfoActivity;
import uidt.net.lock.ui.KeyGlNormalActivity;
import uidt.net.lock.ui.MainActivity;
import uidt.net.lock.ui.MainNewActivity;
import uidt.net.lock.ui.ShengChengActivity;
import uidt.net.lock.ui.YanZhengMaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens nothing in the app starts, each opened by its Intent with the extras it reads. */
public class OtherScreensTest extends AppTest {

    private static final String OWNER = "13800138011";
    private static final String LOCK = "AILOCK_90288dcf610c";

    /** The legacy home screen shows that an application waits, and its refresh stores the user's keys. */
    @Test
    public void mainActivityShowsApplicationsAndStoresKeys() {
        claimLock(OWNER, LOCK, "101");
        account("13800138012", "secret");
        // Another account's application is waiting on the server before the screen opens, so the
        // badge has something to count.
        LockServer.call("applyKey", form("lockid", LOCK, "useraccount", "13800138012", "authaccount", OWNER,
                "startdate", "2024-01-01 00:00:00", "expireddate", "2099-01-01 00:00:00",
                "holdkeynum", "1", "openmode", "3", "keytype", "0"));
        savedLogin(OWNER, "secret");

        launch(MainActivity.class);
        waitFor("the message badge", () -> current.findViewById(R.id.tv_msg_count).getVisibility() == View.VISIBLE);
        click(R.id.iv_refresh);
        // 255 is the same userrole the server gives the claiming account in the landlord-form
        // test.
        waitFor("the owner's key in the database", () -> {
            try (Cursor cursor = DatabaseHolder.getInstance().getDatabase()
                    .query("select USERROLE from lock_info_table where USERACCOUNT = ? and LOCKID = ?", OWNER, LOCK)) {
                // moveToFirst stays false until the refresh has stored the row, and each polled
                // cursor is closed by try-with-resources.
                return cursor.moveToFirst() && cursor.getInt(0) == 255;
            }
        });
    }

    /** The lock's QR code is shown, and its plain content is registered with the server. */
    @Test
    public void shengChengShowsTheLockQrCode() throws Exception {
        claimLock(OWNER, LOCK, "101");
        DBLockTable lock = new DBLockTable();
        lock.setLockID(LOCK);
        lock.setAuthAccount(OWNER);
        lock.setDetailAddr("幸福路1号");
        lock.setLockname("101");

        launch(ShengChengActivity.class, new Intent(app, ShengChengActivity.class).putExtra("dbLockTable", lock));
        // The address label joins the address and lock name from the dbLockTable extra with no
        // space between them.
        assertEquals("幸福路1号101", text(R.id.tv_qracode_address));
        // The screen registers exactly one QR content, which begins with the lock ID and the owner
        // joined by plus signs.
        waitFor("the QR content at the server", () -> LockServer.qrcodes(LOCK).size() == 1);
        assertTrue(LockServer.qrcodes(LOCK).get(0).startsWith(LOCK + "+" + OWNER + "+"));

        // the code shown is that content, encrypted
        byte[] sealed = ByteCodec.decode(readQr(current.findViewById(R.id.iv_mensuo_ewm)));
        byte[] plain = new byte[sealed.length];
        CryptTools.DecryptData(sealed, plain);
        assertEquals(LockServer.qrcodes(LOCK).get(0), new String(plain).trim());
    }

    /**
     * The landlord's form registers the house with the lock, claims the lock and opens the main screen; with the
     * server out of reach, it says so.
     */
    @Test
    public void fdRegistInfoRegistersTheHouseAndClaimsTheLock() {
        account(OWNER, "secret");
        savedLogin(OWNER, "secret");
        launch(FdRegistInfoActivity.class, new Intent(app, FdRegistInfoActivity.class)
                .putExtra("intent_phone", OWNER).putExtra("intent_lockId", LOCK));
        type(R.id.fdRegistInfoActivity_address_et, "枫林大道21号");
        type(R.id.fdRegistInfoActivity_doorNumber_et, "2101");
        // With the server stopped, the first submit fails with a toast. After the restart, the
        // same form is submitted again without retyping.
        LockServer.stop();
        click(R.id.fdRegistInfoActivity_regist_btn);
        waitFor("the failure shown", () -> toast() != null);
        LockServer.start();
        click(R.id.fdRegistInfoActivity_regist_btn);
        waitForActivity(MainNewActivity.class);
        // The server now holds the house with door number 2101, the lock points at that house's
        // id, and the lock's first key belongs to OWNER with userrole 255.
        assertEquals("2101", LockServer.houses(OWNER).get(0).housenumber);
        assertEquals(LockServer.houses(OWNER).get(0).houseid, LockServer.lock(LOCK).houseid);
        assertEquals(OWNER, LockServer.keysOfLock(LOCK).get(0).useraccount);
        assertEquals(255, LockServer.keysOfLock(LOCK).get(0).userrole);
    }

    /** The fob manager asks the connected fob for its ID. */
    @Test
    public void bleKnotAsksTheConnectedFobForItsId() {
        LockDevice fob = new LockDevice("BLEKEY_8a7b6c5d4e3f");
        Air.put(fob);
        // The fob is put into Air and connected through BleController before the screen opens, so
        // the screen finds it already connected.
        BleController.getInstance().connectLock(fob.getMac(), "0", fob.getName());
        waitFor("the fob connected", fob::isConnected);
        run(200);
        KnotAnswer answer = new KnotAnswer();
        // KnotAnswer is registered before launch so it can catch the answer event.
        EventBus.getDefault().register(answer);
        try {
            launch(BleKnotActivity.class, new Intent(app, BleKnotActivity.class)
                    .putExtra("lockId", LOCK).putExtra("address", fob.getMac()));
            waitFor("the fob's answer", () -> answer.knotId != null);
            // The fob reports its own name as its knot ID.
            assertEquals(fob.getName(), answer.knotId);
        } finally {
            EventBus.getDefault().unregister(answer);
        }
    }

    /** What BleDataParser makes of a fob's answer to the knot query. */
    public static class KnotAnswer {
        /**
         * volatile, because the subscriber may run on a different thread from the test that polls
         * this field.
         */
        volatile String knotId;

        @Subscribe
        public void onKnot(ReadBleKnotInfos infos) {
            knotId = infos.getBleKnotId();
        }
    }

    /** The house list of a scanned lock leads to the key application for that house. */
    @Test
    public void houseInfoListsTheLockHouseAndOpensAddLock() {
        claimLock(OWNER, LOCK, "101");
        account("13800138012", "secret");
        savedLogin("13800138012", "secret");
        // The server's queryLock reply, parsed into NetLockInfos, is passed as the extra the
        // screen lists houses from.
        NetLockInfos infos = new Gson().fromJson(LockServer.call("queryLock", form("lockid", LOCK)), NetLockInfos.class);

        launch(HouseInfoActivity.class, new Intent(app, HouseInfoActivity.class)
                .putExtra("lockName", LOCK).putExtra("netLockInfos", infos));
        run(100);
        RecyclerView list = current.findViewById(R.id.recycler_house_infos);
        View row = list.getChildAt(0);
        assertEquals("幸福路1号 101", ((TextView) row.findViewById(R.id.tv_search_lock_name)).getText().toString());
        // The first row shows the lock's house as address and lock name, and clicking it opens
        // AddLockActivity with that lock ID and address.
        row.performClick();
        waitForActivity(AddLockActivity.class);
        assertEquals(LOCK, text(R.id.tv_lock_name));
        assertEquals("幸福路1号 101", text(R.id.tv_lock_address));
    }

    /** The key-management guide page goes back or on to the main screen; the code page's back closes it. */
    @Test
    public void guideAndCodePagesOpen() {
        account(OWNER, "secret");
        savedLogin(OWNER, "secret");
        launch(KeyGlNormalActivity.class);
        click(R.id.ll_back_keycl_normal);
        assertTrue(current.isFinishing());
        // A second launch tests the other button, which opens MainNewActivity and also finishes
        // the guide.
        KeyGlNormalActivity guide = launch(KeyGlNormalActivity.class);
        click(R.id.tv_qw_open_lock_normal);
        waitForActivity(MainNewActivity.class);
        assertTrue(guide.isFinishing());
        launch(YanZhengMaActivity.class);
        click(R.id.ll_back_yanzhengma);
        // Back on the code page returns to the MainNewActivity beneath it.
        assertTrue(current instanceof MainNewActivity);
    }
}
