/*
 * Hashes text with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 characters
 * through ByteCodec.toHexString, lowercased.
 */
package lock.open.com.common.util;

import java.security.MessageDigest;

/**
 * 字符串摘要，用作崩溃日志的文件名
 */
public class StringUtil {

    /**
     * MD5 的 32 位小写十六进制；空文本或出错时返回 ""
     */
    public static String encode(String text) {
        // A null is treated like empty text and gives "" without hashing.
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return ByteCodec.toHexString(digest).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
