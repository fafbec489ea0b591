/*
 * Converts between date strings and Unix-second timestamps, formats the current time in several
 * patterns, and computes remaining time and days until a date. now() is the shared formatter for
 * the current-time getters; each call builds a new SimpleDateFormat in the default time zone.
 */
package uidt.net.lock.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 * Timestamps are Unix seconds, written as decimal strings where a String is returned.
 */
public class DateUtils2 {

    /**
     * A fresh formatter per call keeps these methods usable from any thread.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 日期字符串转时间戳（秒）。An unparsable date gives "0".
     */
    public static String dateToTimestamp(String date, String pattern) {
        try {
            // getTime() is milliseconds and the integer division truncates to whole seconds, so
            // 1500 ms becomes "1".
            return String.valueOf(new SimpleDateFormat(pattern).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 时间戳（秒）转日期字符串
     */
    public static String timestampToDate(String seconds, String pattern) {
        // Long.valueOf throws NumberFormatException on null or non-numeric input; seconds are
        // multiplied back to milliseconds for Date.
        return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(seconds) * 1000));
    }

    /**
     * 当前时间戳（秒）
     */
    public static long getCurrentUnixSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss（二维码内容与时钟显示）
     */
    public static String getCurrentTime() {
        // Same pattern as getCurrentDateTime, so the two return identical text at the same moment.
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return now("yyyy-MM-dd");
    }

    /**
     * 当前年月 yyyy-MM
     */
    public static String getCurrentYearMonth() {
        return now("yyyy-MM");
    }

    /**
     * 当前日期 yyyyMMdd（日志文件名）
     */
    public static String getCurrentDateCompact() {
        return now("yyyyMMdd");
    }

    public static String getCurrentYear() {
        return now("yyyy");
    }

    public static String getCurrentMonth() {
        return now("MM");
    }

    public static String getCurrentDay() {
        return now("dd");
    }

    /**
     * 剩余时间：到期返回"已过期"，否则返回"X天X小时X分钟"。An unparsable time gives "".
     */
    public static String formatRemainingTime(String nowDateTime, String expiredDateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both strings must use the yyyy-MM-dd HH:mm:ss pattern; a ParseException from either
            // is caught below.
            long diff = format.parse(expiredDateTime).getTime() - format.parse(nowDateTime).getTime();
            if (diff <= 0) {
                return "已过期";
            }
            // Seconds are truncated, so a positive difference under a minute gives "0天0小时0分钟".
            long minutes = diff / (60 * 1000);
            // For 1501 minutes: 1501/1440 = 1 day, 1501/60 % 24 = 1 hour, 1501 % 60 = 1 minute.
            return minutes / (24 * 60) + "天" + minutes / 60 % 24 + "小时" + minutes % 60 + "分钟";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 今天到某日（yyyy-MM-dd）的天数，已过的日期为负数
     */
    public static long daysUntil(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long target = format.parse(date).getTime();
        // Today is parsed back from its formatted date, so both values fall on midnight and the
        // time of day drops out; three days ahead gives 3, yesterday gives -1.
        long today = format.parse(getCurrentDate()).getTime();
        // Rounded: across a daylight-saving change a day is 23 or 25 hours long.
        return Math.round((target - today) / (24d * 60 * 60 * 1000));
    }
}
