/*
 * Stand-in for the lock vendor's crypto library (lock.open.com.openlock.CryptTools, native and
 * not served). The real algorithms and keys are unknown; this replacement does real cryptography
 * with the JDK, and the app and the stand-in lock (standin.lock) both use it, so they agree:
 *
 * - EncryptData / DecryptData: AES-128/ECB/NoPadding under a fixed stand-in key, 16-byte blocks.
 *   The input is zero-padded up to a whole number of blocks; out must hold that many bytes.
 * - Crc: CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF), 0..0xFFFF.
 * - CalcAuthCode(id, secret, token, out16): HmacSHA256 keyed with the secret (zero-padded or cut
 *   to 16 bytes) over id followed by token as 4 bytes big-endian, first 16 bytes.
 * - GetDigit(keyId, start, digit16, pwd16): SHA-256 of (stand-in key, keyId, start as 4 bytes
 *   big-endian, tag 'D' or 'P'), first 16 bytes each.
 *
 * Every method returns 0 on success and -1 when the arguments don't fit.
 */
package lock.open.com.openlock;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptTools {

    /**
     * The stand-in key: the first 16 bytes of SHA-256("lock.open.com.openlock stand-in key").
     */
    private static final byte[] KEY = digest16("lock.open.com.openlock stand-in key".getBytes());

    public static int EncryptData(byte[] in, byte[] out) {
        return aes(Cipher.ENCRYPT_MODE, in, out);
    }

    public static int DecryptData(byte[] in, byte[] out) {
        return aes(Cipher.DECRYPT_MODE, in, out);
    }

    public static int Crc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static int CalcAuthCode(byte[] id, byte[] secret, int token, byte[] out) {
        if (id == null || secret == null || out == null || out.length < 16) {
            return -1;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Arrays.copyOf(secret, 16), "HmacSHA256"));
            mac.update(id);
            mac.update(ByteBuffer.allocate(4).putInt(token).array());
            System.arraycopy(mac.doFinal(), 0, out, 0, 16);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int GetDigit(byte[] keyId, int startTime, byte[] digit, byte[] pwd) {
        if (keyId == null || digit == null || pwd == null || digit.length < 16 || pwd.length < 16) {
            return -1;
        }
        System.arraycopy(derive(keyId, startTime, (byte) 'D'), 0, digit, 0, 16);
        System.arraycopy(derive(keyId, startTime, (byte) 'P'), 0, pwd, 0, 16);
        return 0;
    }

    private static byte[] derive(byte[] keyId, int startTime, byte tag) {
        ByteBuffer buffer = ByteBuffer.allocate(KEY.length + keyId.length + 5);
        buffer.put(KEY).put(keyId).putInt(startTime).put(tag);
        return digest16(buffer.array());
    }

    private static int aes(int mode, byte[] in, byte[] out) {
        if (in == null || out == null) {
            return -1;
        }
        int length = (in.length + 15) / 16 * 16;
        if (mode == Cipher.DECRYPT_MODE && length != in.length || out.length < length) {
            return -1;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            byte[] result = cipher.doFinal(Arrays.copyOf(in, length));
            System.arraycopy(result, 0, out, 0, length);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] digest16(byte[] data) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(data), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
