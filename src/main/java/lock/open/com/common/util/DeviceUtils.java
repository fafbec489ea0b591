/*
 * Thin wrappers that return Build.MODEL and Build.VERSION.RELEASE as the platform reports them.
 */
package lock.open.com.common.util;

import android.os.Build;

/**
 * 手机型号和系统版本
 */
public class DeviceUtils {

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
