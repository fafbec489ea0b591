/*
 * Static helpers over the SdcardStorage singleton: directory and file path lookup by StorageType,
 * a free-space check that can show toast messages, and reading a file as Base64. File path lookup
 * runs the space check first, then asks SdcardStorage for the path and creates its parent
 * directory. It returns null where SdcardStorage returns the empty string.
 */
package lock.open.com.common.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

import lock.open.com.common.R;

/**
 * 存储工具类
 */
public class StorageUtils {

    /**
     * 获取存储路径
     */
    public static String getDir(StorageType type) {
        return SdcardStorage.getInstance().getDirPath(type);
    }

    /**
     * 获取文件路径
     */
    public static String getFilePath(String key, StorageType type) {
        // Passes a null context with safeCheck false, so no toast is shown and the context is
        // never touched.
        return resolveFilePath(null, key, type, false);
    }

    /**
     * 解析文件路径
     */
    private static String resolveFilePath(Context context, String key,
                                          StorageType type, boolean safeCheck) {
        if (!checkSpace(context, type, safeCheck)) {
            return null;
        }
        String path = SdcardStorage.getInstance().getFilePath(key, type);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Creates the missing parent folders, such as the key's sub-path levels, so a caller
            // can create the file directly.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        } else {
            path = null;
        }
        return path;
    }

    /**
     * 检查空间
     */
    public static boolean checkSpace(Context context, StorageType type,
                                     boolean safeCheck) {
        // Three outcomes: not mounted, or less free space than the type requires, returns false;
        // anything else returns true. Toasts appear only when safeCheck is true, and a non-null
        // context is then needed.
        if (!SdcardStorage.getInstance().isMounted()) {
            if (safeCheck) {
                Toast.makeText(context, R.string.sdcard_not_exist_error,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        long availableSpace = SdcardStorage.getInstance().getAvailableSpace();
        if (availableSpace < type.getRequiredSpace()) {
            if (safeCheck) {
                Toast.makeText(context, R.string.sdcard_not_enough_error,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes. Below this the check still passes but can warn;
        // it is reached only after the hard limits, so one call shows at most one toast.
        if (availableSpace < 100 * 1024 * 1024) {
            if (safeCheck) {
                Toast.makeText(context, R.string.sdcard_not_enough_warning,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    public static boolean isSdcardMounted() {
        return SdcardStorage.getInstance().isMounted();
    }

    public static String readFileAsBase64(String path) throws Exception {
        File file = new File(path);
        // A missing file throws here, before the try, so there is no stream to close.
        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer;
        try {
            // The buffer is sized from the file length cast to int, and the whole file is held in
            // memory.
            buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
        } finally {
            inputStream.close();
        }
        // Base64.DEFAULT inserts line breaks into the encoded text.
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

}
