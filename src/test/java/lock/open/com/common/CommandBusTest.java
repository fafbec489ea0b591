/*
 * Drives MessageBus commands against a LockDevice placed in Air: scan and connect, then add, open,
 * a record sent by a hand open, update, delete and reset of a key, and a time-out once the lock
 * leaves range. Each request goes out as a Command, and the test runs the app in 50 ms steps until
 * the listener has heard a reply with the expected type and code. Auth codes and the open password
 * are computed in the test with CryptTools, and the lock's own state is checked after each reply.
 */
package lock.open.com.common;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lock.open.com.common.bus.Command;
import lock.open.com.common.bus.CommandListener;
import lock.open.com.common.bus.MessageBus;
import lock.open.com.common.callback.BaseCallback;
import lock.open.com.common.request.AddUserRequest;
import lock.open.com.common.request.ConnectBleRequest;
import lock.open.com.common.request.DelUserRequest;
import lock.open.com.common.request.OpenLockRequest;
import lock.open.com.common.request.ResetLockRequest;
import lock.open.com.common.request.ScanRequest;
import lock.open.com.common.request.UpdateUserRequest;
import lock.open.com.common.response.BleConnectResponse;
import lock.open.com.common.response.LockBackRecordResponse;
import lock.open.com.common.response.OpenLockResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.ByteCodec;
import lock.open.com.common.util.TokenCodec;
import lock.open.com.openlock.CryptTools;
import standin.lock.Air;
import standin.lock.LockDevice;
import uidt.net.lock.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A caller drives the lock.open.com.common command bus against the stand-in lock. */
public class CommandBusTest extends AppTest {

    private static final String KEY = "K20240101000001";
    private static final String USER = "13800138031";

    /**
     * CopyOnWriteArrayList lets awaitCommand iterate while onCommand adds from any thread, with no
     * ConcurrentModificationException.
     */
    private final List<Command> heard = new CopyOnWriteArrayList<>();
    private final CommandListener listener = new CommandListener() {
        @Override
        public void onCommand(Command command) {
            heard.add(command);
        }
    };

    @After
    public void stopListening() {
        // Turns the listener off so it hears nothing after this test; connected turns it on.
        listener.setListening(false);
    }

    @Test
    public void addOpenChangeAndResetGoThroughTheTokenRetry() {
        LockDevice lock = connected();
        // Unix seconds one minute in the past, so the key is already valid; expiry is an hour
        // after it.
        int start = (int) (System.currentTimeMillis() / 1000) - 60;

        AddUserRequest add = new AddUserRequest() {
            @Override
            public String getAuthCode() {
                // getAuthCode is called when the request is read, so the code is computed from
                // whatever token the request holds then, not when it was built.
                return serverAuthCode(getUserId(), getToken());
            }
        };
        add.setLockId(lock.getName());
        add.setAuthUserId(USER);
        add.setKeyId(KEY);
        add.setUserId(USER);
        add.setOpenMode((byte) 3);
        add.setStartDate(start);
        add.setExpireDate(start + 3600);
        // Type 100 codes as used here: 102 add, 100 open, 101 record, 104 update, 103 delete, 105
        // reset; status 0 is success.
        assertEquals(0, post(100, 102, add).getStatus());
        // Checks what the lock itself stored, not only the reply status.
        assertEquals(start + 3600, lock.user(KEY).expiry);

        OpenLockRequest open = new OpenLockRequest();
        open.setKeyID(KEY);
        open.setUserID(USER);
        open.setOpenMode((byte) 3);
        open.setOpenTime(start + 60);
        // The password for the same key id and start time, sent as hex.
        open.setOpenPwd(ByteCodec.toHexString(keyPassword(KEY, start)));
        OpenLockResponse opened = (OpenLockResponse) post(100, 100, open);
        assertEquals(0, opened.getStatus());
        assertEquals(90, opened.getPower());
        assertEquals(1, lock.opens().size());

        // Nothing is posted: a hand open makes the bus carry a 100/101 record on its own, which is
        // awaited directly.
        lock.openByHand("13900000000", 5);
        LockBackRecordResponse records = (LockBackRecordResponse) awaitCommand(100, 101).getPayload();
        assertEquals(lock.getName(), records.getLockIDLockID());
        assertEquals("13900000000", records.getRecord().get(0).getUserId());
        assertEquals(5, records.getRecord().get(0).getOpenMode());

        UpdateUserRequest update = new UpdateUserRequest() {
            @Override
            public String getAuthCode() {
                return serverAuthCode(getUserId(), getToken());
            }
        };
        update.setLockId(lock.getName());
        update.setAuthUserId(USER);
        update.setKeyId(KEY);
        update.setUserId(USER);
        update.setOpenMode((byte) 3);
        update.setStartDate(start);
        update.setExpireDate(start + 7200);
        // Update moves the expiry from one hour after start to two.
        assertEquals(0, post(100, 104, update).getStatus());
        assertEquals(start + 7200, lock.user(KEY).expiry);

        DelUserRequest delete = new DelUserRequest() {
            @Override
            public String getAuthCode() {
                // Delete signs with the deleted user's id, from getDelUserId, not getUserId.
                return serverAuthCode(getDelUserId(), getToken());
            }
        };
        delete.setLockId(lock.getName());
        delete.setAuthUserId(USER);
        delete.setKeyId(KEY);
        delete.setDelUserId(USER);
        assertEquals(0, post(100, 103, delete).getStatus());
        assertNull(lock.user(KEY));
        // the lock refuses to remove a key it does not hold
        delete.setToken(null);
        assertEquals(4, post(100, 103, delete).getStatus());

        ResetLockRequest reset = new ResetLockRequest();
        reset.setLockId(lock.getName());
        reset.setUserId(USER);
        reset.setAuthCode("00000000000000000000000000000000");
        // This reset request is answered with status 9, and the lock counts no reset.
        assertEquals(9, post(100, 105, reset).getStatus());
        assertEquals(0, lock.resets());
    }

    @Test
    public void requestToALockOutOfRangeTimesOut() {
        LockDevice lock = connected();
        // Waits for the bus's 1/6 command after removing the lock, so the open below goes out only
        // after that.
        Air.remove(lock);
        awaitCommand(1, 6);

        // An array so the anonymous callback can write it; it starts at 1 so a callback that never
        // runs fails the -1 check.
        int[] result = {1};
        OpenLockRequest open = new OpenLockRequest();
        open.setKeyID(KEY);
        open.setUserID(USER);
        open.setRequestCallback(new BaseCallback<Response>() {
            @Override
            public void onResult(int code, Response entity, Throwable e) {
                result[0] = code;
            }
        });
        // -1 comes both as the reply status and through the request callback; awaitCommand's 20 s
        // outlasts the bus's 15 s time-out.
        assertEquals(-1, post(100, 100, open).getStatus());
        assertEquals(-1, result[0]);
        assertTrue(lock.opens().isEmpty());
    }

    /** Scans for the lock, connects to it and listens to the bus. */
    private LockDevice connected() {
        LockDevice lock = new LockDevice("AILOCK_90288dcf610c");
        Air.put(lock);
        listener.setListening(true);
        ScanRequest scan = new ScanRequest();
        scan.setTime(100);
        // Scan replies on 1/1 with a list payload rather than a Response, hence the five-argument
        // post.
        List<?> found = (List<?>) post(1, 1, scan, 1, 1).getPayload();
        assertEquals(1, found.size());

        ConnectBleRequest connect = new ConnectBleRequest();
        connect.setMac(lock.getMac());
        BleConnectResponse connected = (BleConnectResponse) post(1, 5, connect);
        assertTrue(connected.isStatue());
        assertEquals(lock.getMac(), connected.getMac());
        return lock;
    }

    private Response post(int type, int code, Object payload) {
        // Expects the reply on the same type and code as the request and casts its payload to
        // Response.
        return (Response) post(type, code, payload, type, code).getPayload();
    }

    /** Posts a request on the bus and waits for the command that answers it. */
    private Command post(int type, int code, Object payload, int replyType, int replyCode) {
        // Cleared first so a reply heard earlier with the same type and code cannot end this wait.
        heard.clear();
        Command command = new Command();
        command.setType(type);
        command.setCode(code);
        command.setPayload(payload);
        MessageBus.getInstance().post(command);
        return awaitCommand(replyType, replyCode);
    }

    /** Runs the app until the bus carries this command; the bus's own time-out is 15 s of real time. */
    private Command awaitCommand(int type, int code) {
        // Polls for up to 20 s of wall time, sleeping 20 ms then running the app 50 ms per loop;
        // heard is scanned in arrival order, so the first match wins.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; run(50)) {
            for (Command command : heard) {
                if (command.getType() == type && command.getCode() == code) {
                    return command;
                }
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError("no command " + type + "/" + code);
    }

    /** What the lock server's verifyLock hands out for a user field and the lock's token. */
    private static String serverAuthCode(String user, byte[] token) {
        byte[] code = new byte[16];
        // CalcAuthCode takes the user field's bytes, a fixed 16-character second input and the
        // token decoded by TokenCodec, and writes 16 bytes into code, returned as hex.
        CryptTools.CalcAuthCode(user.getBytes(), "0000000000000000".getBytes(), TokenCodec.fromBytes(token), code);
        return ByteCodec.toHexString(code);
    }

    /** The key's open password, as the server gives it with the key. */
    private static byte[] keyPassword(String keyId, int start) {
        byte[] digit = new byte[16];
        byte[] pwd = new byte[16];
        // GetDigit fills both 16-byte arrays from the key id's bytes and the start time; only pwd
        // is used.
        CryptTools.GetDigit(keyId.getBytes(), start, digit, pwd);
        return pwd;
    }
}
