/*
 * Gathers device figures for a crash report and formats them as text. Memory comes from
 * ActivityManager and /proc/meminfo, storage from StatFs, and build strings from Build and
 * DeviceUtils. buildReport then joins these as key and value lines followed by the description.
 * Total RAM is parsed once and cached through a synchronized getter, while available RAM and
 * storage are queried on each call. The RAM and disk entries each show a percentage and the total
 * size, or "--" when the total is not positive.
 */
package lock.open.com.common.log;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import lock.open.com.common.app.AppManager;
import lock.open.com.common.util.DeviceUtils;

public class DeviceInfo {

    /**
     * A value of -1 means not read yet. After a read it holds bytes, or 0 on a missing value or a
     * parse error. It stays -1 when the value has no KB, MB or GB suffix, so the file is read
     * again on the next call.
     */
    private static long totalMemory = -1;

    private static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) AppManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Returns the text after the first colon on the first line whose key matches exactly, with
     * spaces around the colon removed. For example, "MemTotal:  3891524 kB" gives "3891524 kB".
     * Returns null when the file is absent, no line matches, or reading fails.
     */
    private static String readFileValue(File file, String key) {
        String value = null;
        if (!file.exists()) {
            return value;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file), 1024);
            String line;
            String[] arr;
            while ((line = reader.readLine()) != null) {
                arr = Pattern.compile("\\s*:\\s*").split(line, 2);
                if (arr != null && arr.length > 1) {
                    if (arr[0].equals(key)) {
                        value = arr[1];
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Strips the unit and scales the number, so "3891524 KB" with size 1024 gives 3891524 * 1024
     * bytes. A non-numeric prefix throws NumberFormatException, which getTotalMemory turns into 0.
     */
    private static long parseMemValue(String value, String end, int size) {
        String tmp = value.split(end)[0].trim();
        return Long.parseLong(tmp) * size;
    }

    private static synchronized long getTotalMemory() {
        if (totalMemory == -1) {
            long result = -1;
            try {
                String value = readFileValue(new File("/proc/meminfo"), "MemTotal");
                if (!TextUtils.isEmpty(value)) {
                    // Upper-casing lets the kernel's "kB" match the "KB" test.
                    value = value.toUpperCase(Locale.US);
                    if (value.endsWith("KB")) {
                        result = parseMemValue(value, "KB", 1024);
                    } else if (value.endsWith("MB")) {
                        result = parseMemValue(value, "MB", 1048576);
                    } else if (value.endsWith("GB")) {
                        result = parseMemValue(value, "GB", 1073741824);
                    }
                } else {
                    result = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            }

            totalMemory = result;
        }
        return totalMemory;
    }

    /**
     * Returns {total, free} bytes of external storage, or both 0 when it is not mounted. API 18
     * and above use the long getters, and older releases use the int getters, with the products
     * still computed as long.
     */
    @SuppressLint("NewApi")
    private static long[] getStorageSizes() {
        long[] sizes = new long[2];
        long total = 0;
        long free = 0;
        long blockSize = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = stat.getBlockSizeLong();
                long blockCount = stat.getBlockCountLong();
                long freeBlocks = stat.getAvailableBlocksLong();
                total = blockCount * blockSize;
                free = freeBlocks * blockSize;
            } else {
                blockSize = stat.getBlockSize();
                long blockCount = stat.getBlockCount();
                long freeBlocks = stat.getAvailableBlocks();
                total = blockCount * blockSize;
                free = freeBlocks * blockSize;
            }
        }
        sizes[0] = total;
        sizes[1] = free;
        return sizes;
    }

    private static String getDiskUsage() {
        long[] sizes = getStorageSizes();
        long total = sizes[0];
        long free = sizes[1];

        String usage = "--";

        if (total <= 0) {
            return usage;
        }

        // Gives the free space as a percentage of the total. For example, 25 GB free out of 100 GB
        // prints "25.0% [100.00 GB]".
        float usePercent = free * 100f / total;
        String usedText = String.format(Locale.US, "%.01f%% [%s]", usePercent, formatSize(total));
        return usedText;
    }

    private static String getRamUsage() {
        long total = getTotalMemory();
        long free = getAvailableMemory();

        String usage = "--";

        if (total <= 0) {
            return usage;
        }

        // Uses the same format for RAM: available memory over the cached total.
        float usePercent = free * 100f / total;
        String usedText = String.format(Locale.US, "%.01f%% [%s]", usePercent, formatSize(total));
        return usedText;
    }

    /**
     * Uses the largest of GB, MB or KB (powers of 1024) that the value reaches, with two decimals.
     * Anything under 1 MB, including 0, prints in KB, and 1572864 gives "1.50 MB".
     */
    private static String formatSize(long value) {
        String text = "";
        if (value >= 1073741824) {
            float result = value / 1073741824f;
            text = String.format(Locale.US, "%.02f GB", result);
        } else if (value >= 1048576) {
            float result = value / 1048576f;
            text = String.format(Locale.US, "%.02f MB", result);
        } else {
            float result = value / 1024f;
            text = String.format(Locale.US, "%.02f KB", result);
        }
        return text;
    }

    /**
     * 构建简要的崩溃信息字符串
     */
    public static String buildReport(Context ctx, boolean caught, String time, String desc, int count) {
        // LinkedHashMap keeps insertion order, so lines print as added; each key already ends with
        // its ": " separator.
        Map<String, String> items = new LinkedHashMap<>();
        items.put("count: ", String.valueOf(count));
        items.put("time: ", time);
        items.put("device: ", DeviceUtils.getDeviceName());
        items.put("android: ", DeviceUtils.getAndroidVersion());
        items.put("system: ", Build.DISPLAY);
        items.put("ram: ", getRamUsage());
        items.put("disk: ", getDiskUsage());
        items.put("caught: ", caught ? "no" : "yes");
        Iterator<Map.Entry<String, String>> iterator = items.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry != null) {
                builder.append(entry.getKey()).append(entry.getValue());
                builder.append(System.getProperty("line.separator"));
            }
        }
        // After the key lines come an empty line, the description, its line break, and two more
        // empty lines.
        builder.append(System.getProperty("line.separator")).append(desc).append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        return builder.toString();
    }
}
