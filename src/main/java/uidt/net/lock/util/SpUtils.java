/*
 * Static facade whose eight methods each pass their arguments unchanged to the same-named
 * SharedPrefsUtils method and return its result, so missing keys, nulls and type mismatches behave
 * exactly as SharedPrefsUtils handles them.
 */
package uidt.net.lock.util;

import android.content.Context;

/**
 * SharedPreferences工具类
 * Another name for SharedPrefsUtils: same file, same keys, so a value put through one is read
 * through the other.
 */
public class SpUtils {

    /**
     * object is an Object, so the stored type follows its runtime class as SharedPrefsUtils sees
     * it; the typed putters below fix the type at compile time instead.
     */
    public static void put(Context context, String key, Object object) {
        SharedPrefsUtils.put(context, key, object);
    }

    /**
     * T is inferred from defaultObject at the call site, so the default's type decides what the
     * caller gets back.
     */
    public static <T> T get(Context context, String key, T defaultObject) {
        return SharedPrefsUtils.get(context, key, defaultObject);
    }

    public static String getString(Context context, String key, String defValue) {
        return SharedPrefsUtils.getString(context, key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SharedPrefsUtils.getInt(context, key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPrefsUtils.getBoolean(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefsUtils.putString(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPrefsUtils.putInt(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsUtils.putBoolean(context, key, value);
    }
}
