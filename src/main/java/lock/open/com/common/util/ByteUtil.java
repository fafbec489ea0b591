/*
 * Delegates to ByteCodec.toHexString, so its output is uppercase hex with no separators.
 */
package lock.open.com.common.util;

/**
 * 十六进制显示，与 ByteCodec.toHexString 相同
 */
public class ByteUtil {

    public static String toHexString(byte[] bytes) {
        return ByteCodec.toHexString(bytes);
    }
}
