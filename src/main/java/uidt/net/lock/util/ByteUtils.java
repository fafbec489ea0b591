/*
 * Converts between bytes and numbers: lock tokens to int through TokenCodec, a signed byte to
 * 0–255, and a short to two bytes.
 */
package uidt.net.lock.util;

import java.nio.ByteBuffer;

import lock.open.com.common.util.TokenCodec;

/**
 * 字节与数值的转换，均为大端
 */
public class ByteUtils {

    /**
     * 锁返回的 4 字节 token 转为 int（上传服务器、计算鉴权码）
     */
    public static int convertToken(byte[] token) {
        // convertToken and toAuthData both call TokenCodec.fromBytes, so the same bytes always
        // give the same int from either.
        return TokenCodec.fromBytes(token);
    }

    /**
     * 计算鉴权码用的 token，与 convertToken 相同
     */
    public static int toAuthData(byte[] token) {
        return TokenCodec.fromBytes(token);
    }

    /**
     * 无符号字节值 0~255
     */
    public static int byteToInt(byte value) {
        // The mask removes sign extension: (byte) 0xF0 is -16 but gives 240.
        return value & 0xFF;
    }

    public static byte[] shortToBytes(short value) {
        // ByteBuffer defaults to big-endian, so 0x1234 becomes {0x12, 0x34}.
        return ByteBuffer.allocate(2).putShort(value).array();
    }
}
