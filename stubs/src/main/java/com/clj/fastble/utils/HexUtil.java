/*
 * Stand-in for FastBle's HexUtil (com.clj.fastble, not served): hex text of a byte array for the
 * logs.
 */
package com.clj.fastble.utils;

public class HexUtil {

    /** Two lower-case hex digits per byte, no separators; "" for null. */
    public static String formatHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }
}
