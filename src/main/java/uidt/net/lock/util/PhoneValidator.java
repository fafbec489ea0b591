/*
 * Checks that a phone number is exactly 11 digits starting with 1; null gives false.
 */
package uidt.net.lock.util;

import java.util.regex.Pattern;

/**
 * 手机号校验：11位数字，以1开头
 */
public class PhoneValidator {

    /**
     * Anchored at both ends, so a country prefix, spaces or a 12th digit fail the match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }
}
