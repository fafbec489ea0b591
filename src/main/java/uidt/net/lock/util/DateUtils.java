/*
 * Formats Date values from the time pickers as text in one of two fixed patterns.
 */
package uidt.net.lock.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间选择器结果的格式化
 */
public class DateUtils {

    /**
     * 日期转字符串，格式 yyyy-MM-dd（如 2017-05-05）
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat per call avoids sharing one across threads, since instances are
        // not thread-safe; the default locale and time zone apply.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 日期转字符串，格式 MM-dd HH:mm（临时钥匙的起止时间）
     */
    public static String formatMonthDayTime(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }
}
