/*
 * Byte-array helpers built on java.util.Arrays and one hex encoder. Several public names
 * (bytesToString, encodeToString, encode, and ByteUtil.toHexString) return the output of
 * toHexString, while toBytes and decode both lead back through stringToBytes.
 */
package lock.open.com.common.util;

import java.util.Arrays;

/**
 * 字节数组工具：截取、比较、十六进制编解码（也用作二维码文本）
 */
public class ByteCodec {

    /**
     * Uppercase digits, so the output matches the case of what stringToBytes accepts; StringUtil
     * lowercases it itself.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 截取 src[from..to]，包含 to 所在的字节，例如 subBytes(a, 0, 11) 得到 12 个字节
     */
    public static byte[] subBytes(byte[] src, int from, int to) {
        // The to + 1 makes the end inclusive. When to is from - 1 the result is an empty array,
        // and an end past src.length is zero-padded by copyOfRange rather than rejected.
        return Arrays.copyOfRange(src, from, to + 1);
    }

    /**
     * 从 from 开始复制 count 个字节
     */
    public static byte[] copyBytes(byte[] src, int from, int count) {
        return Arrays.copyOfRange(src, from, from + count);
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * 每个字节两个大写十六进制字符，无分隔符
     */
    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits. For byte 0xA5 (-91), the shift gives
            // -6, masked to 10, which is 'A', and the low half gives '5'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static String bytesToString(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String encodeToString(byte[] bytes) {
        return toHexString(bytes);
    }

    /**
     * 十六进制文本转字节，大小写均可；奇数长度时高位补 0，非十六进制字符抛 IllegalArgumentException
     */
    public static byte[] stringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            // A leading zero keeps the value: "ABC" becomes "0ABC", which gives {0x0A, 0xBC}.
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a character that is not hex, and the check below
            // turns that into the exception.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    public static byte[] toBytes(String hex) {
        return stringToBytes(hex);
    }

    /**
     * 二维码文本：十六进制
     */
    public static String encode(byte[] bytes) {
        return toHexString(bytes);
    }

    /**
     * encode 的逆运算；不是偶数长度十六进制的文本抛 IllegalArgumentException
     */
    public static byte[] decode(String text) {
        // Unlike stringToBytes, odd lengths are refused here instead of padded.
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("not hex: " + text);
        }
        return stringToBytes(text);
    }
}
