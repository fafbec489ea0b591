/*
 * Tests the BLE frame format in both directions. The first test checks byte offsets in frames
 * built by LockPacketBuilder and decoded by Frame.unpack. The other tests encrypt reply bodies
 * with frame() and feed them in 20-byte notifications to BleDataParser.receiveChunk. Events
 * registered on the default EventBus collects every posted object, so tests assert on the first
 * event of a type. key() runs before each test: it sets a fresh lock table on BleController and
 * only then registers the collector. unregister runs after each test, so collectors from earlier
 * tests do not pile up on the shared bus.
 */
package uidt.net.lock.ble;

import com.clj.fastble.data.BleDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lock.open.com.common.util.ByteCodec;
import lock.open.com.common.util.Frame;
import lock.open.com.openlock.CryptTools;
import standin.lock.Air;
import standin.lock.LockDevice;
import uidt.net.lock.AppTest;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.ChangeContent;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.DeleteResult;
import uidt.net.lock.bean.InsertData;
import uidt.net.lock.bean.OpenLockPower;
import uidt.net.lock.ui.LoginActivity;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.SpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The BLE frame codec (LockPacketBuilder, Frame) and BleDataParser's handling of the lock's replies. */
public class BleProtocolTest extends AppTest {

    /**
     * 32 hex digits, that is 16 bytes. It is converted with ByteCodec.stringToBytes when the auth
     * code is recomputed.
     */
    private static final String PWD = "00112233445566778899AABBCCDDEEFF";
    /**
     * 32 hex digits; the built packet must carry them as the 16 bytes at body offset 80.
     */
    private static final String SIGN = "0F1E2D3C4B5A69788796A5B4C3D2E1F0";

    private final Events events = new Events();
    /**
     * Its name equals the key's lock ID; every notification is attributed to this device.
     */
    private final BleDevice device = new BleDevice("AILOCK_a1b2c3d4e5f6", "F6:E5:D4:C3:B2:A1", -50);
    /**
     * Rebuilt before each test because tests change its fields, for example the expired date.
     */
    private DBLockTable key;

    /** Everything BleDataParser posts. */
    public static class Events {
        /**
         * Copy-on-write, so iterating in waitFor or scanEnd while events are being added cannot
         * throw ConcurrentModificationException.
         */
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            seen.add(event);
        }

        <T> T first(Class<T> type) {
            // Returns in arrival order; null means no such event yet, which the waitFor conditions
            // rely on.
            for (Object event : seen) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        }
    }

    @Before
    public void key() {
        key = new DBLockTable();
        key.setLockID("AILOCK_a1b2c3d4e5f6");
        key.setKeyID("KEY0001");
        key.setLkid("LK0001");
        key.setUserAccount("13800138011");
        key.setKeyholder("13800138011");
        key.setAuthAccount("13800138000");
        key.setStartDate("2020-01-01 00:00:00");
        key.setExpiredDate("2030-01-01 00:00:00");
        key.setOpenPwd(PWD);
        key.setKeysign(SIGN);
        BleController.getInstance().setLockTable(key);
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void builtFramesCarryLengthsCrcAndBody() {
        // A token of four zero bytes, a plain length of 0x60 = 96, open mode 0x01 and a trailing
        // 0.
        byte[] open = LockPacketBuilder.buildInsertUserPacket(key, ProtocolUtils.intToBytes(0), 0x60, 0x01, PWD, 0);
        // 96 body bytes plus a 12-byte header and a 2-byte CRC give 110.
        assertEquals(96 + 14, open.length);
        assertEquals("EF01EE020100012100600060", hex(Arrays.copyOf(open, 12)));
        // The CRC covers the first 108 bytes and is stored big-endian at 108 and 109.
        assertEquals(CryptTools.Crc(Arrays.copyOf(open, 108)), u16(open, 108));
        // unpack returns the 12-byte header followed by the decrypted body, so body field offsets
        // below are given as 12 plus the body offset.
        ByteBuffer body = ByteBuffer.wrap(Frame.unpack(open));
        assertEquals(108, body.limit());
        // Body layout: command at 0, key ID in 40 bytes at 2, account in 20 bytes at 42, mode byte
        // at 71, start and expiry at 72 and 76, sign at 80, ending at 96.
        assertEquals(0x3005, body.getShort(12));
        assertEquals("KEY0001", text(body, 14, 40));
        assertEquals("13800138011", text(body, 54, 20));
        assertEquals(0x18, body.get(12 + 71));
        // Times are seconds since the epoch, taken in the system time zone.
        assertEquals(seconds("2020-01-01T00:00:00"), body.getInt(12 + 72));
        assertEquals(seconds("2030-01-01T00:00:00"), body.getInt(12 + 76));
        assertEquals(SIGN, hex(bytes(body, 12 + 80, 16)));

        // the retry after the lock's token: 88 plain bytes, the open mode, the token and the auth code
        byte[] token = {1, 2, 3, 4};
        // Plain length 0x58 = 88. Here the trailing argument 16 appears at body offset 62 and the
        // token at 67.
        ByteBuffer retry = ByteBuffer.wrap(Frame.unpack(LockPacketBuilder.buildInsertUserPacket(key, token, 0x58, 0x02, PWD, 16)));
        assertEquals(12 + 88, retry.limit());
        assertEquals(16, retry.get(12 + 62));
        assertArrayEquals(token, bytes(retry, 12 + 67, 4));
        assertEquals(0x10, retry.get(12 + 71));
        byte[] auth = new byte[16];
        // The token {1,2,3,4} read big-endian is 0x01020304. The auth code from key ID, password
        // and token fills body bytes 72 to 87.
        CryptTools.CalcAuthCode("KEY0001".getBytes(), ByteCodec.stringToBytes(PWD), 0x01020304, auth);
        assertArrayEquals(auth, bytes(retry, 12 + 72, 16));

        // the acknowledgement of pushed records goes plain (op 0x20) or encrypted (0x21), as the lock sent them
        byte[] plainAck = LockPacketBuilder.buildRawCommandPacket(0x03, (byte) 0x00, ProtocolUtils.subOpByte);
        // Plain: the 12-byte header, then the three body bytes unencrypted, then the CRC over
        // those 15 bytes, giving 17.
        assertEquals(17, plainAck.length);
        assertEquals("EF01EE021100012000030003302000", hex(Arrays.copyOf(plainAck, 15)));
        assertEquals(CryptTools.Crc(Arrays.copyOf(plainAck, 15)), u16(plainAck, 15));
        byte[] ack = LockPacketBuilder.buildRawCommandPacket(0x03, (byte) 0x00, ProtocolUtils.opByte);
        assertEquals("EF01EE021100012100100003", hex(Arrays.copyOf(ack, 12)));
        // Encrypted, the header differs, but unpacking recovers the same three body bytes as the
        // plain frame.
        assertEquals("302000", hex(Arrays.copyOfRange(Frame.unpack(ack), 12, 15)));

        // a frame whose CRC does not match is refused
        open[109] ^= 1;
        assertNull(Frame.unpack(open));
    }

    @Test
    public void parserReassemblesNotificationsAndRefusesBadCrc() {
        launch(LoginActivity.class);
        // The stored count of 4 comes back as 5 in the open result.
        SpUtils.putInt(app, "open_lock_count", 4);
        // An 8-byte body: command, four zero bytes, result 0 and power 77. It pads to 16 cipher
        // bytes, and 16 + 14 = 30.
        byte[] frame = frame(reply(0x3005, 8).put(new byte[4]).put((byte) 0).put((byte) 77).array());
        assertEquals(30, frame.length);
        // 30 bytes arrive as chunks of 20 and 10, so the parser must join them before decoding.
        notify(frame);
        waitFor("the open result", () -> events.first(OpenLockPower.class) != null);
        assertEquals(Integer.valueOf(0), events.first(Integer.class));
        assertEquals("77", events.first(OpenLockPower.class).getPower());
        assertEquals(5, events.first(OpenLockPower.class).getOpenCount());

        events.seen.clear();
        // The same frame with a bad CRC must give the resend toast and post nothing.
        frame[frame.length - 1] ^= 1;
        notify(frame);
        waitFor("the refusal", () -> "请重新发送！".equals(toast()));
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void openRepliesTellExpiredFrozenAndFailed() {
        launch(LoginActivity.class);
        // Result 4 with an expiry still in the future is reported as frozen, and the key's lkid is
        // posted for deletion.
        assertEquals("钥匙已被冻结！", openReply(4));
        assertEquals("LK0001", events.first(DeleteResult.class).getMessageResult());

        // Moving the expiry into the past changes the message for the same result code 4.
        key.setExpiredDate("2021-01-01 00:00:00");
        assertEquals("钥匙已过期！", openReply(4));
        assertEquals("LK0001", events.first(DeleteResult.class).getMessageResult());

        // Result 2 shows no toast and posts neither a deletion nor an open result.
        assertNull(openReply(2));
        assertNull(events.first(DeleteResult.class));
        assertNull(events.first(OpenLockPower.class));
    }

    @Test
    public void keyRepliesReportAddDeleteAndUpdate() {
        launch(LoginActivity.class);
        // Result 0 on an add reply posts the key's ID and lkid, plus the result as an Integer.
        receive(reply(0x3001, 47).put(ProtocolUtils.stringToBytes(key.getLockID())).put(new byte[4]).put((byte) 0).array());
        waitFor("the key added", () -> events.first(InsertData.class) != null && events.first(Integer.class) != null);
        assertEquals("KEY0001", events.first(InsertData.class).getKeyInsetId());
        assertEquals("LK0001", events.first(InsertData.class).getLkid());
        assertEquals(Integer.valueOf(0), events.first(Integer.class));

        // Result 10 posts a DeleteResult instead of InsertData.
        receive(reply(0x3001, 47).put(ProtocolUtils.stringToBytes(key.getLockID())).put(new byte[4]).put((byte) 10).array());
        waitFor("the key missing", () -> events.first(DeleteResult.class) != null && events.first(Integer.class) != null);
        assertEquals(Integer.valueOf(10), events.first(Integer.class));
        assertNull(events.first(InsertData.class));

        receive(reply(0x3002, 7).put(new byte[4]).put((byte) 4).array());
        waitFor("the key deleted", () -> events.first(DeleteResult.class) != null && events.first(Integer.class) != null);
        assertEquals("LK0001", events.first(DeleteResult.class).getMessageResult());

        // An update reply with result 0 shows a success toast and posts the key's ID and lkid.
        receive(reply(0x3003, 7).put(new byte[4]).put((byte) 0).array());
        waitFor("the key updated", () -> events.first(ChangeContent.class) != null);
        assertEquals("修改成功", toast());
        assertEquals("KEY0001", events.first(ChangeContent.class).getChangeKeyId());
        assertEquals("LK0001", events.first(ChangeContent.class).getLkid());
    }

    @Test
    public void scanEndsWithTheScannedPrefixOnly() {
        LockDevice lock = new LockDevice("AILOCK_60a1b2c3d4f1");
        LockDevice fob = new LockDevice("BLEKEY_60a1b2c3d4f2");
        Air.put(lock);
        Air.put(fob);
        // Both devices are in range. Each scan's final list must contain only the device whose
        // name prefix that scan looks for.
        BleController.getInstance().scanBleKey();
        waitFor("the fob scan's end", () -> scanEnd() != null);
        assertEquals(fob.getName(), scanEnd().getBleName());
        assertEquals(fob.getMac(), scanEnd().getBleAddress());

        events.seen.clear();
        BleController.getInstance().startAilockScan(4000);
        waitFor("the lock scan's end", () -> scanEnd() != null);
        assertEquals(lock.getName(), scanEnd().getBleName());
    }

    /** The single device of the list a scan posts when it ends (entries of status 2). */
    @SuppressWarnings("unchecked")
    private BleBean scanEnd() {
        for (Object event : events.seen) {
            // The scan's closing list is recognized by its first entry having status 2; it must
            // hold exactly one device.
            if (event instanceof List && !((List<?>) event).isEmpty() && ((List<BleBean>) event).get(0).getStatus() == 2) {
                assertEquals(1, ((List<?>) event).size());
                return ((List<BleBean>) event).get(0);
            }
        }
        return null;
    }

    /** An open reply with this result code: the code comes back as an Integer; returns the toast shown. */
    private String openReply(int result) {
        // Cleared so the toast read below belongs to this reply.
        ShadowToast.reset();
        receive(reply(0x3005, 8).put(new byte[4]).put((byte) result).put((byte) 50).array());
        // Waits for this exact code, since events from earlier replies were cleared by receive.
        waitFor("the result", () -> Integer.valueOf(result).equals(events.first(Integer.class)));
        run(200);
        return toast();
    }

    /** A reply body of this size with the command written. */
    private static ByteBuffer reply(int cmd, int size) {
        // The command is written big-endian at offset 0, leaving the position at 2 for the fields
        // that follow. Bytes that are not written stay zero.
        return ByteBuffer.allocate(size).putShort((short) cmd);
    }

    /** The frame of a reply, as the lock sends it, handed to the parser in notifications. */
    private void receive(byte[] body) {
        // Each reply starts from an empty event list, so first() sees only this reply's events.
        events.seen.clear();
        notify(frame(body));
    }

    private void notify(byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) {
            // The last chunk is shorter when the length is not a multiple of 20, for example 10 of
            // 30.
            BleDataParser.receiveChunk(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)), device);
        }
    }

    /** Encrypted frame: magic, version, flag, op 0x21, body length, plain length, body, CRC. */
    private static byte[] frame(byte[] body) {
        // Rounds up to whole 16-byte blocks: 7 or 8 gives 16, and 47 gives 48.
        int length = (body.length + 15) / 16 * 16;
        byte[] cipher = new byte[length];
        CryptTools.EncryptData(body, cipher);
        // The header is 4 + 1 + 2 + 1 + 2 + 2 = 12 bytes, carrying both the cipher length and the
        // plain length.
        ByteBuffer frame = ByteBuffer.allocate(length + 14).putInt(0xEF01EE02).put((byte) 1).putShort((short) 1)
                .put((byte) 0x21).putShort((short) length).putShort((short) body.length).put(cipher);
        // The CRC covers the header and cipher, and fills the last two of the length + 14 bytes.
        frame.putShort((short) CryptTools.Crc(Arrays.copyOf(frame.array(), length + 12)));
        return frame.array();
    }

    private static int seconds(String localTime) {
        return (int) LocalDateTime.parse(localTime).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static int u16(byte[] data, int at) {
        // Big-endian: the bytes 0x12 and 0x34 give 0x1234.
        return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
    }

    private static byte[] bytes(ByteBuffer buffer, int at, int length) {
        return Arrays.copyOfRange(buffer.array(), at, at + length);
    }

    private static String text(ByteBuffer buffer, int at, int length) {
        // Uses the default charset. trim drops characters up to space, including the zero padding
        // of fixed-width fields, so "KEY0001" comes back from its 40-byte field.
        return new String(bytes(buffer, at, length)).trim();
    }

    private static String hex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            // Two uppercase digits per byte; a negative byte prints unsigned, so -1 gives "FF".
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
