package uidt.net.lock.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：密码只以MD5摘要（32位小写十六进制）发送给服务器
 * Registration, reset, change and login all use this, so the server compares like with like.
 */
public class PasswordEncoder {

    public static String encode(byte[] raw) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
