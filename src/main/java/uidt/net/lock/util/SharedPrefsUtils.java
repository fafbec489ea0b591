/*
 * Reads and writes app settings in one private preferences file. The generic put and get pick the
 * typed SharedPreferences call from the runtime type of the value or default, while the typed
 * getters and putters call it directly.
 */
package uidt.net.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 * The one preferences file of the app; SpUtils reads and writes the same file and keys.
 */
public class SharedPrefsUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "lock_prefs";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型选择写入方法（String、Integer、Boolean）
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Integer and Boolean get typed storage; Long, Float and other objects are stored as
        // their toString() text.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // A null value is written as a null String, which removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply commits to memory at once and writes to disk in the background without reporting
        // errors.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型选择读取方法
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = prefs(context);
        // The default's type decides the read, so a key stored as another type throws
        // ClassCastException.
        if (defaultObject instanceof String) {
            return (T) sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
        }
        // A null default or one of any other type returns null without reading.
        return null;
    }

    /**
     * Typed shortcuts skip the instanceof checks of get and put.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * Each typed put applies its own edit, so several values saved in a row are applied
     * separately.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
