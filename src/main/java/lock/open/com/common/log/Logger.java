/*
 * Writes each entry to logcat and appends it to a per-day file in the configured directory. The
 * timestamp and thread id are taken on the caller's thread, then the work goes to one
 * single-thread executor, so entries run in call order without blocking the caller. logcat always
 * gets the line; the file gets it only when its level is at least logLevel and a directory is set.
 */
package lock.open.com.common.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {
    private static int logLevel = Log.DEBUG;
    private static String logDir;
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily builds its own instance.
     */
    private static final ThreadLocal<DateFormat> timeFormat = new ThreadLocal<DateFormat>();
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>();
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private static final DateFormat getTimeFormat() {
        DateFormat format = timeFormat.get();
        if (format == null) {
            format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
            timeFormat.set(format);
        }
        return format;
    }

    private static final DateFormat getDateFormat() {
        DateFormat format = dateFormat.get();
        if (format == null) {
            format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            dateFormat.set(format);
        }
        return format;
    }

    /**
     * Until this is called, logDir is null, so nothing reaches files and logLevel stays DEBUG.
     */
    public static void setConfig(String logDir, int logLevel) {
        Logger.logDir = logDir;
        Logger.logLevel = logLevel;
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        logWithLevel(Log.ERROR, tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        logWithLevel(Log.DEBUG, tag, msg, t);
    }

    public static void logWithLevel(final int level, final String tag, final String msg, final Throwable t) {
        // Captured here rather than inside the task, so the time reflects the call and not the
        // moment the executor runs.
        final String time = getTimeFormat().format(new Date());
        final long threadId = Thread.currentThread().getId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With a null t, Log.getStackTraceString returns an empty string, leaving only a
                // trailing newline.
                Log.println(level, tag, threadId + "/" + msg + "\n" + Log.getStackTraceString(t));
                // Android priorities run DEBUG 3, INFO 4, ERROR 6, so with logLevel INFO only
                // error calls are written to the file.
                if (logLevel <= level) {
                    logInternal(tag, time, msg, t);
                }
            }
        });
    }

    private static void logInternal(String tag, String time, String msg, Throwable t) {
        writeEntry("", tag, time, msg, t);
    }

    private static void writeEntry(String basename, String tag, String time, String msg, Throwable t) {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        String logText = formatEntry(tag, time, msg, t);
        appendToFile(logText, getLogFilePath(basename));
    }

    /*
     * 拼接日志内容
     */
    private static String formatEntry(String tag, String time, String msg, Throwable t) {
        StringBuilder builder = new StringBuilder();
        // Joins time, tag and message with ": ", and adds the stack trace on following lines when
        // t is set.
        builder.append(time).append(": ").append(tag).append(": ").append(msg).append("\n");
        if (t != null) {
            builder.append(Log.getStackTraceString(t)).append("\n");
        }
        return builder.toString();
    }

    /**
     * 日志内容写入文件
     */
    private static boolean appendToFile(String text, String filename) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(filename)) {
            return false;
        }
        boolean result = true;
        BufferedWriter writer = null;
        try {
            // Append mode adds to an existing day file. The close in finally covers the exception
            // path, and closing a second time after success has no effect.
            writer = new BufferedWriter(new FileWriter(filename, true));
            writer.write(text);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Builds yyyyMMdd.log, or yyyyMMdd.basename.log when basename is non-empty; logInternal passes
     * an empty basename.
     */
    static String getLogFileName(String basename) {
        StringBuilder builder = new StringBuilder();
        builder.append(getDateFormat().format(new Date()));
        if (!TextUtils.isEmpty(basename)) {
            builder.append(".").append(basename);
        }
        builder.append(".log");
        return builder.toString();
    }

    private static String getLogFilePath(String basename) {
        File dirFile = new File(logDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return logDir + "/" + getLogFileName(basename);
    }
}
