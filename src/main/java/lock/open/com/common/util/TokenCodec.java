package lock.open.com.common.util;

import java.nio.ByteBuffer;

/**
 * 报文中 short / int / token 字段的读写，均为大端
 */
public class TokenCodec {

    public static short readShort(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 2).getShort();
    }

    /**
     * 4 字节的 Unix 秒
     */
    public static int readTime(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 4).getInt();
    }

    public static byte[] fromInt(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * 锁返回的 4 字节 token 转为 int，供 CryptTools.CalcAuthCode 使用
     */
    public static int fromBytes(byte[] token) {
        return ByteBuffer.wrap(token, 0, 4).getInt();
    }
}
