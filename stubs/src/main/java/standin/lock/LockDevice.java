/*
 * Stand-in device, not a library: a BLE door lock ("AILOCK_" + 12 hex) or key fob ("BLEKEY_" +
 * 12 hex) of the lock.open.com.common protocol, reached through the FastBle stand-in once it is
 * in standin.lock.Air. Its MAC is the 12 hex digits taken as byte pairs in reverse order,
 * upper-case, ':'-joined (AILOCK_90288dcf610c -> 0C:61:CF:8D:28:90).
 *
 * Frames: magic EF01EE02, version, flag 0001, op (low nibble set = body encrypted), body length
 * L, plain length N, body, CRC-16 of everything before it; all fields big-endian, crypto from
 * lock.open.com.openlock.CryptTools. A frame with a bad CRC or unknown command gets no answer;
 * answers are encrypted when the request was.
 *
 * The lock answers, with the result codes the app reads (0 ok, 2 wrong password, 4 user not
 * registered / key expired, 6 token challenge, 9 auth-check error, 10 key missing, 14 key exists,
 * 16 password invalid):
 * - 0x3001 add / 0x3003 update user, 0x3002 delete user, 0x3004 reset: first a random 4-byte
 *   token (6); the retry must carry that token and CalcAuthCode(userAccount, "0000000000000000",
 *   token), userAccount being the request's user field (what the app sends to verifyLock).
 * - 0x3005 open: a key added before, or one whose start/expiry came with the request with the
 *   server's keysign CalcAuthCode(keyID, "0000000000000000", start ^ expiry) (0x18 form), gets a
 *   token (6) inside its dates, else 4; the retry must carry
 *   CalcAuthCode(keyID, password, token) (else 2): password = the 16 bytes given with the key, or
 *   the key's GetDigit password from keyID and start date.
 * - 0x300A status, 0x300B/0x300C firmware start (token echo) and data, 0x3030 emergency
 *   passwords (op 5 list, op 3 set/delete with the same auth as open), 0x3020 the app's
 *   acknowledgement of pushed records.
 * When the app turns notifications on, the lock sends its information (0x3021: IMEI, the version
 * that status reports), then pushes its open records (0x3020) while connected, and forgets them
 * once acknowledged. App opens over BLE are counted in opens() but not pushed (the
 * app reports those itself); openByHand and fob presses are.
 * The fob answers 0x3010 (its own ID) and 0x3011 bind (token, then the same auth as add user,
 * with the fob ID as the user field), and press(lock) opens a lock that has its key.
 */
package standin.lock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lock.open.com.openlock.CryptTools;

public class LockDevice {

    public static final String SERVICE_UUID = "f000c0e0-0451-4000-b000-000000000000";
    public static final String CHARACTERISTIC_UUID = "f000c0e1-0451-4000-b000-000000000000";

    /** How many users the lock holds. */
    public static final int CAPACITY = 100;
    /** Records per 0x3020 frame. */
    private static final int RECORDS_PER_PUSH = 8;
    private static final byte[] SERVER_SECRET = "0000000000000000".getBytes();

    /** The connection as the device sees it: send a frame to the phone, or lose the link. */
    public interface Link {
        void send(byte[] frame);

        void lost();
    }

    /** A user (key) held by the lock. pwd: the 16-byte password open auth codes are made with. */
    public static class User {
        public final String keyId, userId, authUserId;
        public final int openMode, keyType, start, expiry, role;
        public final byte[] pwd;

        User(String keyId, String userId, String authUserId, int openMode, int keyType, int start, int expiry,
             int role, byte[] pwd) {
            this.keyId = keyId;
            this.userId = userId;
            this.authUserId = authUserId;
            this.openMode = openMode;
            this.keyType = keyType;
            this.start = start;
            this.expiry = expiry;
            this.role = role;
            this.pwd = pwd;
        }
    }

    /** An emergency password: its text and how many uses it allows. */
    public static class Password {
        public final String text;
        public final int count;

        Password(String text, int count) {
            this.text = text;
            this.count = count;
        }
    }

    /** An opening: who, how (open mode byte), when (Unix seconds). */
    public static class Record {
        public final String userId;
        public final int openMode, time;

        public Record(String userId, int openMode, int time) {
            this.userId = userId;
            this.openMode = openMode;
            this.time = time;
        }
    }

    private final String name;
    private final String mac;
    private final boolean fob;
    private final SecureRandom random = new SecureRandom();

    private int rssi = -60;
    private int power = 90;
    private int[] version = {1, 0, 0, 1};
    private final String imei;

    private final Map<String, User> users = new LinkedHashMap<>();
    /** Start/expiry of keys seen in 0x18 open requests with a valid keysign, by key ID. */
    private final Map<String, int[]> signedKeys = new HashMap<>();
    private final Map<Integer, Password> passwords = new TreeMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Record> pushed = new ArrayList<>();
    private final List<Record> opens = new ArrayList<>();
    private int uploaded;
    private int resets;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private int firmwareTotal;
    private byte[] firmwareToken;
    /** Fob: the key it was bound to and the digit given with it. */
    private String boundKeyId;
    private byte[] boundDigit;

    private Link link;
    private boolean notifying;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** Token issued per command, until the retry takes it. */
    private final Map<Short, byte[]> tokens = new HashMap<>();

    /** name: "AILOCK_" or "BLEKEY_" followed by 12 hex digits. */
    public LockDevice(String name) {
        if (!name.matches("(AILOCK_|BLEKEY_)[0-9A-Fa-f]{12}")) {
            throw new IllegalArgumentException("not a lock or fob name: " + name);
        }
        this.name = name;
        this.fob = name.startsWith("BLEKEY_");
        this.mac = macOf(name);
        this.imei = "86" + String.format("%013d", Long.parseLong(name.substring(7), 16) % 10000000000000L);
    }

    /** The MAC for a device name: the hex byte pairs reversed, upper-case, ':'-joined. */
    public static String macOf(String name) {
        String hex = name.substring(7).toUpperCase();
        StringBuilder builder = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            builder.append(hex, i, i + 2);
            if (i > 0) {
                builder.append(':');
            }
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- API for tests

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public synchronized int getRssi() {
        return rssi;
    }

    public synchronized void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** Battery percentage reported with opens and status. */
    public synchronized void setPower(int power) {
        this.power = power;
    }

    public synchronized void setVersion(int a, int b, int c, int d) {
        version = new int[]{a, b, c, d};
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user with this key ID, or null. */
    public synchronized User user(String keyId) {
        return users.get(keyId);
    }

    /** Emergency passwords by number. */
    public synchronized Map<Integer, Password> passwords() {
        return new TreeMap<>(passwords);
    }

    /** Records not yet acknowledged by the app. */
    public synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    /** Every opening, over BLE, by hand or by fob. */
    public synchronized List<Record> opens() {
        return new ArrayList<>(opens);
    }

    public synchronized int resets() {
        return resets;
    }

    /** Firmware bytes received since the last firmware start. */
    public synchronized byte[] firmware() {
        return firmware.toByteArray();
    }

    /** The firmware size announced by the last firmware start. */
    public synchronized int firmwareTotal() {
        return firmwareTotal;
    }

    /** Someone opened the door without the app (key, password...): a record to push. */
    public synchronized void openByHand(String userId, int openMode) {
        addRecord(new Record(userId, openMode, now()));
    }

    /** Fob: the key ID it was bound to, or null. */
    public synchronized String boundKeyId() {
        return boundKeyId;
    }

    /** Fob: pressed at a lock; true when the lock opened. */
    public boolean press(LockDevice lock) {
        String keyId;
        byte[] digit;
        synchronized (this) {
            keyId = boundKeyId;
            digit = boundDigit;
        }
        return keyId != null && lock.fobPressed(keyId, digit);
    }

    private synchronized boolean fobPressed(String keyId, byte[] digit) {
        User user = users.get(keyId);
        int now = now();
        if (user == null || user.openMode != 4 || now < user.start || now > user.expiry
                || !Arrays.equals(digit, getDigit(keyId, user.start)[0])) {
            return false;
        }
        addRecord(new Record(user.userId, 4, now));
        return true;
    }

    // ---------------------------------------------------------------- link, used by BleManager

    public synchronized void connect(Link link) {
        this.link = link;
        notifying = false;
        received.reset();
        tokens.clear();
    }

    /** The link is gone (app disconnect or out of range); unacknowledged records stay. */
    public synchronized void disconnect() {
        Link old = link;
        link = null;
        notifying = false;
        pushed.clear();
        tokens.clear();
        received.reset();
        if (old != null) {
            old.lost();
        }
    }

    public synchronized void notifyEnabled() {
        notifying = true;
        if (!fob) {
            sendInformation();
        }
        pushRecords();
    }

    /** One written packet; frames are taken out as soon as they are complete. */
    public synchronized void write(byte[] packet) {
        received.write(packet, 0, packet.length);
        byte[] data = received.toByteArray();
        int offset = 0;
        while (data.length - offset >= 12) {
            if (ByteBuffer.wrap(data, offset, 4).getInt() != 0xEF01EE02) {
                offset = data.length;
                break;
            }
            int total = u16(data, offset + 8) + 14;
            if (data.length - offset < total) {
                break;
            }
            try {
                onFrame(Arrays.copyOfRange(data, offset, offset + total));
            } catch (IndexOutOfBoundsException e) {
                // a body shorter than its command needs: no answer
            }
            offset += total;
        }
        received.reset();
        received.write(data, offset, data.length - offset);
    }

    // ---------------------------------------------------------------- protocol

    private void onFrame(byte[] frame) {
        int bodyLength = u16(frame, 8);
        int plainLength = u16(frame, 10);
        if (CryptTools.Crc(Arrays.copyOf(frame, bodyLength + 12)) != u16(frame, bodyLength + 12)) {
            return;
        }
        boolean encrypted = (frame[7] & 0x0F) > 0;
        byte[] body = Arrays.copyOfRange(frame, 12, 12 + bodyLength);
        if (encrypted) {
            byte[] plain = new byte[bodyLength];
            if (CryptTools.DecryptData(body, plain) != 0) {
                return;
            }
            body = plain;
        }
        if (plainLength > body.length || plainLength < 2) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(body, plainLength));
        short cmd = in.getShort(0);
        byte[] reply = fob ? fobCommand(cmd, in) : lockCommand(cmd, in);
        if (reply != null) {
            send(reply, encrypted);
        }
    }

    private byte[] lockCommand(short cmd, ByteBuffer in) {
        switch (cmd) {
            case 0x3001:
            case 0x3003:
                return addOrUpdate(cmd, in);
            case 0x3002:
                return delete(cmd, in);
            case 0x3004:
                return reset(cmd, in);
            case 0x3005:
                return open(cmd, in);
            case 0x300A:
                return status(cmd);
            case 0x300B:
                return firmwareStart(cmd, in);
            case 0x300C:
                return firmwareData(cmd, in);
            case 0x3020:
                return recordsAcknowledged(in);
            case 0x3030:
                return emergencyPasswords(cmd, in);
            default:
                return null;
        }
    }

    private byte[] fobCommand(short cmd, ByteBuffer in) {
        if (cmd == 0x3010) {
            return reply(cmd).put((byte) 0).put(pad(name.getBytes(), 20)).array();
        }
        if (cmd == 0x3011) {
            String userId = text(in, 22, 20);
            String keyId = text(in, 42, 40);
            byte[] digit = bytes(in, 82, 16);
            byte[] token = bytes(in, 102, 4);
            int result = serverAuth(cmd, in, 106, token, userId);
            if (result == 0) {
                boundKeyId = keyId;
                boundDigit = digit;
            }
            return reply(cmd).put(result == 6 ? issueToken(cmd) : token).put((byte) result).array();
        }
        return null;
    }

    /** body: lockID40 authUser20 keyID40 user20 mode1 keyType1 start4 expiry4 role1 pwd20 token4 suffix [auth16] */
    private byte[] addOrUpdate(short cmd, ByteBuffer in) {
        String keyId = text(in, 62, 40);
        String userId = text(in, 102, 20);
        int openMode = in.get(122) & 0xFF;
        int start = in.getInt(124);
        byte[] pwd = bytes(in, 133, 16);
        byte[] token = bytes(in, 153, 4);
        int result = serverAuth(cmd, in, 157, token, userId);
        if (result == 0) {
            if (cmd == 0x3001 && users.containsKey(keyId)) {
                result = 14;
            } else if (cmd == 0x3003 && !users.containsKey(keyId)) {
                result = 10;
            } else if (openMode == 4 && !Arrays.equals(pwd, getDigit(keyId, start)[0])) {
                result = 16;
            } else {
                if (openMode == 4) {
                    pwd = getDigit(keyId, start)[1];
                }
                users.put(keyId, new User(keyId, userId, text(in, 42, 20), openMode, in.get(123) & 0xFF, start,
                        in.getInt(128), in.get(132) & 0xFF, pwd));
            }
        }
        ByteBuffer out = reply(cmd);
        if (cmd == 0x3001) {
            out.put(pad(name.getBytes(), 40));
        }
        return out.put(result == 6 ? issueToken(cmd) : token).put((byte) result).array();
    }

    /** body: lockID40 authUser20 keyID40 user20 token4 suffix [auth16] */
    private byte[] delete(short cmd, ByteBuffer in) {
        String keyId = text(in, 62, 40);
        byte[] token = bytes(in, 122, 4);
        int result = serverAuth(cmd, in, 126, token, text(in, 102, 20));
        if (result == 0) {
            signedKeys.remove(keyId);
            if (users.remove(keyId) == null) {
                result = 4;
            }
        }
        return reply(cmd).put(result == 6 ? issueToken(cmd) : token).put((byte) result).array();
    }

    /** body: lockID40 user20 token4 suffix [auth16] */
    private byte[] reset(short cmd, ByteBuffer in) {
        byte[] token = bytes(in, 62, 4);
        int result = serverAuth(cmd, in, 66, token, text(in, 42, 20));
        if (result == 0) {
            users.clear();
            signedKeys.clear();
            passwords.clear();
            resets++;
        }
        return reply(cmd).put(result == 6 ? issueToken(cmd) : token).put((byte) result).array();
    }

    /** body: keyID40 user20 mode1 time4 token4 suffix, then start4 expiry4 keysign16 (0x18) or auth16 (0x10) */
    private byte[] open(short cmd, ByteBuffer in) {
        String keyId = text(in, 2, 40);
        byte[] token = bytes(in, 67, 4);
        int suffix = in.get(71);
        int result;
        if (suffix == 0x10) {
            if (!takeToken(cmd, token)) {
                result = 9;
            } else if (!keyAuth(keyId, token, bytes(in, 72, 16))) {
                result = 2;
            } else {
                result = 0;
                opens.add(new Record(text(in, 42, 20), in.get(62) & 0xFF, now()));
            }
        } else {
            if (suffix == 0x18 && signed(keyId, in.getInt(72), in.getInt(76), bytes(in, 80, 16))) {
                signedKeys.put(keyId, new int[]{in.getInt(72), in.getInt(76)});
            }
            User user = users.get(keyId);
            int[] dates = user != null ? new int[]{user.start, user.expiry} : signedKeys.get(keyId);
            int now = now();
            result = dates == null || now < dates[0] || now > dates[1] ? 4 : 6;
            if (result == 6) {
                token = issueToken(cmd);
            }
        }
        return reply(cmd).put(token).put((byte) result).put((byte) power).array();
    }

    private byte[] status(short cmd) {
        int bleKeys = 0;
        for (User user : users.values()) {
            if (user.openMode == 4) {
                bleKeys++;
            }
        }
        ByteBuffer out = reply(cmd).put((byte) 0);
        for (int part : version) {
            out.put((byte) part);
        }
        out.put((byte) power).put((byte) 1).put((byte) 20);
        out.put(pad(imei.getBytes(), 20)).put(pad(("46000" + imei.substring(5)).getBytes(), 20));
        out.putShort((short) (users.size() - bleKeys)).putShort((short) bleKeys)
                .putShort((short) (CAPACITY - users.size())).putShort((short) records.size())
                .putShort((short) uploaded);
        return out.array();
    }

    /** body (plain): lockID40 owner20 start4 end4 zero4 token4 suffix [auth16]; end = firmware size */
    private byte[] firmwareStart(short cmd, ByteBuffer in) {
        byte[] token = bytes(in, 74, 4);
        int result;
        if (in.get(78) != 0x10) {
            result = 6;
            token = issueToken(cmd);
        } else if (!takeToken(cmd, token)) {
            result = 9;
        } else {
            result = 0;
            firmware.reset();
            firmwareTotal = in.getInt(66);
            firmwareToken = token;
        }
        return reply(cmd).put(token).put((byte) result).array();
    }

    /** body (plain): token4 total4 offset4 length4 data */
    private byte[] firmwareData(short cmd, ByteBuffer in) {
        int result = 9;
        if (Arrays.equals(firmwareToken, bytes(in, 2, 4))) {
            int offset = in.getInt(10);
            int length = Math.min(in.getInt(14), in.limit() - 18);
            if (offset != firmware.size() || length < 0) {
                result = 1;
            } else {
                firmware.write(in.array(), 18, length);
                result = 0;
            }
        }
        return reply(cmd).put((byte) result).array();
    }

    private byte[] recordsAcknowledged(ByteBuffer in) {
        if (in.limit() > 2 && in.get(2) == 0 && !pushed.isEmpty()) {
            records.removeAll(pushed);
            uploaded += pushed.size();
            pushed.clear();
            pushRecords();
        }
        return null;
    }

    /**
     * op 5, body: 05 3C keyID40 user20 -> status op skip count (pwdNo count)*
     * op 3, body: 03 len keyID40 user20 pwdNo1 text20 count1 token4 suffix [auth16]
     *           -> status op pwdNo [token4]; count 0 deletes (pwdNo 0xFF: all)
     */
    private byte[] emergencyPasswords(short cmd, ByteBuffer in) {
        int op = in.get(2);
        if (op == 5) {
            ByteBuffer out = ByteBuffer.allocate(6 + passwords.size() * 2).putShort(cmd)
                    .put((byte) 0).put((byte) 5).put((byte) 0).put((byte) passwords.size());
            for (Map.Entry<Integer, Password> entry : passwords.entrySet()) {
                out.put(entry.getKey().byteValue()).put((byte) entry.getValue().count);
            }
            return out.array();
        }
        if (op != 3) {
            return null;
        }
        String keyId = text(in, 4, 40);
        int number = in.get(64) & 0xFF;
        int count = in.get(85) & 0xFF;
        byte[] token = bytes(in, 86, 4);
        int status;
        if (in.get(90) != 0x10) {
            status = 6;
        } else if (!takeToken(cmd, token)) {
            status = 9;
        } else if (!keyAuth(keyId, token, bytes(in, 91, 16))) {
            status = 2;
        } else {
            status = 0;
            if (count != 0) {
                passwords.put(number, new Password(text(in, 65, 20), count));
            } else if (number == 0xFF) {
                passwords.clear();
            } else {
                passwords.remove(number);
            }
        }
        ByteBuffer out = ByteBuffer.allocate(status == 6 ? 9 : 5).putShort(cmd)
                .put((byte) status).put((byte) 3).put((byte) number);
        if (status == 6) {
            out.put(issueToken(cmd));
        }
        return out.array();
    }

    /**
     * Auth for commands the server authorises: 6 when the request has no auth yet (suffix not
     * 0x10), else 0 when it carries the issued token and CalcAuthCode(account, "0000000000000000",
     * token), else 9.
     */
    private int serverAuth(short cmd, ByteBuffer in, int suffixAt, byte[] token, String account) {
        if (in.get(suffixAt) != 0x10) {
            return 6;
        }
        if (!takeToken(cmd, token)) {
            return 9;
        }
        byte[] expected = new byte[16];
        CryptTools.CalcAuthCode(account.getBytes(), SERVER_SECRET, ByteBuffer.wrap(token).getInt(), expected);
        return Arrays.equals(expected, bytes(in, suffixAt + 1, 16)) ? 0 : 9;
    }

    /** The server's signature of a key: CalcAuthCode(keyID, "0000000000000000", start ^ expiry). */
    private static boolean signed(String keyId, int start, int expiry, byte[] keysign) {
        byte[] expected = new byte[16];
        CryptTools.CalcAuthCode(keyId.getBytes(), SERVER_SECRET, start ^ expiry, expected);
        return Arrays.equals(expected, keysign);
    }

    /** Auth made with the key's password: the one it was added with, or its GetDigit password. */
    private boolean keyAuth(String keyId, byte[] token, byte[] auth) {
        List<byte[]> candidates = new ArrayList<>();
        User user = users.get(keyId);
        int[] dates = signedKeys.get(keyId);
        if (user != null) {
            candidates.add(user.pwd);
            candidates.add(getDigit(keyId, user.start)[1]);
        } else if (dates != null) {
            candidates.add(getDigit(keyId, dates[0])[1]);
        }
        for (byte[] pwd : candidates) {
            byte[] expected = new byte[16];
            CryptTools.CalcAuthCode(keyId.getBytes(), pwd, ByteBuffer.wrap(token).getInt(), expected);
            if (Arrays.equals(expected, auth)) {
                return true;
            }
        }
        return false;
    }

    private byte[] issueToken(short cmd) {
        byte[] token = new byte[4];
        random.nextBytes(token);
        tokens.put(cmd, token);
        return token;
    }

    private boolean takeToken(short cmd, byte[] token) {
        byte[] issued = tokens.remove(cmd);
        return issued != null && Arrays.equals(issued, token);
    }

    /** [digit, password], 16 bytes each. */
    private static byte[][] getDigit(String keyId, int start) {
        byte[] digit = new byte[16];
        byte[] pwd = new byte[16];
        CryptTools.GetDigit(keyId.getBytes(), start, digit, pwd);
        return new byte[][]{digit, pwd};
    }

    private void addRecord(Record record) {
        records.add(record);
        opens.add(record);
        pushRecords();
    }

    /** body: imei20 version4 streetAddress20 (the lock knows no address: zeros) */
    private void sendInformation() {
        ByteBuffer out = ByteBuffer.allocate(2 + 20 + 4 + 20).putShort((short) 0x3021).put(pad(imei.getBytes(), 20));
        for (int part : version) {
            out.put((byte) part);
        }
        send(out.array(), true);
    }

    /** body: lockID40 count1 recordLength1 (user20 mode1 time4)* */
    private void pushRecords() {
        if (link == null || !notifying || !pushed.isEmpty() || records.isEmpty()) {
            return;
        }
        pushed.addAll(records.subList(0, Math.min(RECORDS_PER_PUSH, records.size())));
        ByteBuffer out = ByteBuffer.allocate(44 + pushed.size() * 25).putShort((short) 0x3020)
                .put(pad(name.getBytes(), 40)).put((byte) pushed.size()).put((byte) 25);
        for (Record record : pushed) {
            out.put(pad(record.userId.getBytes(), 20)).put((byte) record.openMode).putInt(record.time);
        }
        send(out.array(), true);
    }

    private void send(byte[] body, boolean encrypt) {
        if (link == null) {
            return;
        }
        int length = encrypt ? (body.length + 15) / 16 * 16 : body.length;
        byte[] payload = body;
        if (encrypt) {
            payload = new byte[length];
            CryptTools.EncryptData(body, payload);
        }
        ByteBuffer frame = ByteBuffer.allocate(length + 14).putInt(0xEF01EE02).put((byte) 0x01)
                .putShort((short) 1).put((byte) (encrypt ? 0x21 : 0x20))
                .putShort((short) length).putShort((short) body.length).put(payload);
        frame.putShort((short) CryptTools.Crc(Arrays.copyOf(frame.array(), length + 12)));
        link.send(frame.array());
    }

    /** A reply body of the right size for cmd, with cmd written. */
    private static ByteBuffer reply(short cmd) {
        int size;
        switch (cmd) {
            case 0x3001:
                size = 2 + 40 + 4 + 1;
                break;
            case 0x3005:
                size = 2 + 4 + 1 + 1;
                break;
            case 0x300A:
                size = 2 + 1 + 4 + 3 + 20 + 20 + 10;
                break;
            case 0x300C:
                size = 2 + 1;
                break;
            case 0x3010:
                size = 2 + 1 + 20;
                break;
            default:
                size = 2 + 4 + 1;
                break;
        }
        return ByteBuffer.allocate(size).putShort(cmd);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    private static byte[] bytes(ByteBuffer in, int offset, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length && offset + i < in.limit(); i++) {
            out[i] = in.get(offset + i);
        }
        return out;
    }

    /** A zero-padded text field, without the padding. */
    private static String text(ByteBuffer in, int offset, int length) {
        byte[] field = bytes(in, offset, length);
        int end = field.length;
        while (end > 0 && field[end - 1] == 0) {
            end--;
        }
        return new String(field, 0, end);
    }

    private static byte[] pad(byte[] value, int length) {
        return Arrays.copyOf(value, length);
    }
}
