/*
 * Hex text for byte arrays, taken directly from ByteCodec.toHexString.
 */
package uidt.net.lock.util;

import lock.open.com.common.util.ByteCodec;

/**
 * 十六进制显示，与 ByteCodec.toHexString 相同
 */
public class HexUtils {

    public static String bytesToHex(byte[] bytes) {
        return ByteCodec.toHexString(bytes);
    }
}
