/*
 * Fixed-width encoders for ID fields: a string's platform-charset bytes are copied to the front of
 * a zeroed buffer of 20 or 40 bytes.
 */
package lock.open.com.common.util;

import java.nio.ByteBuffer;

/**
 * 报文中各 ID 字段的定长编码，不足补 0
 */
public class KeyCodec {

    public static byte[] encodeAuthUserId(String authUserId) {
        return pad(authUserId.getBytes(), 20);
    }

    public static byte[] encodeKeyId(String keyId) {
        return pad(keyId.getBytes(), 40);
    }

    public static byte[] encodeUserId(String userId) {
        return pad(userId.getBytes(), 20);
    }

    /**
     * GetDigit 生成的 16 字节数字放入 20 字节的密码字段
     */
    public static byte[] encodeDigit(byte[] digit) {
        return pad(digit, 20);
    }

    /**
     * ByteBuffer.allocate zero-fills the buffer, so short input is padded with zeros, while input
     * longer than length throws BufferOverflowException.
     */
    static byte[] pad(byte[] value, int length) {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put(value);
        return buffer.array();
    }
}
