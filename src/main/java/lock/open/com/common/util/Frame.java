/*
 * Builds the fixed header for outgoing frames and unpacks incoming ones. unpack verifies the
 * trailing CRC, decrypts the body through CryptTools when the op byte says to, and trims the
 * result to the stated plaintext length.
 */
package lock.open.com.common.util;

import java.nio.ByteBuffer;

import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

/**
 * 报文格式：包头(4) 版本(1) flag(2) op(1) 包体长度(2) 明文长度(2) 包体 CRC(2)，
 * op 低 4 位非 0 时包体为 16 字节对齐的密文
 */
public class Frame {

    /**
     * 8 字节报头，op 为 0x21（包体加密）
     */
    public static byte[] header() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putInt(0xEF01EE02);
        buffer.put((byte) 0x01);
        buffer.putShort((short) 0x0001);
        // The low nibble 1 is what unpack reads at byte 7 as meaning the body is encrypted.
        buffer.put((byte) 0x21);
        return buffer.array();
    }

    /**
     * 校验 CRC 并解密一个完整的报文，返回 12 字节报头加明文包体，指令号在第 12 字节；
     * CRC 不符或解密失败返回 null
     */
    public static byte[] unpack(byte[] raw) {
        // Fourteen is the 12-byte header plus the 2-byte CRC, so shorter input cannot be a frame.
        if (raw == null || raw.length < 14) {
            return null;
        }
        int length = raw.length;
        CryptInit.init();
        // The CRC covers every byte except the last two, which hold it; CryptInit.init runs before
        // each check.
        short crc = (short) CryptTools.Crc(ByteCodec.subBytes(raw, 0, length - 3));
        if (TokenCodec.readShort(raw, length - 2) != crc) {
            return null;
        }
        // Bytes 10 and 11 hold the plaintext length, big-endian: 0x00 0x1C means 28.
        int plainLength = ((raw[10] & 0xFF) << 8) | (raw[11] & 0xFF);
        byte[] body = ByteCodec.subBytes(raw, 12, length - 3);
        if ((raw[7] & 0x0F) > 0) {
            byte[] plain = new byte[body.length];
            if (CryptTools.DecryptData(body, plain) != 0) {
                return null;
            }
            body = plain;
        }
        // Padding is cut off here. For example, a 5-byte plaintext inside a 16-byte ciphertext
        // keeps only its first 5 bytes.
        if (plainLength > body.length) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(12 + plainLength);
        buffer.put(raw, 0, 12);
        buffer.put(body, 0, plainLength);
        return buffer.array();
    }
}
