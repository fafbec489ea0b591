/*
 * Lazily created singleton that records whether external storage is mounted. When it is, it builds
 * an opendoor directory under the storage root, with one subdirectory for every StorageType value
 * and a .nomedia marker. getInstance runs refreshState once, on creation; after that the mounted
 * flag and root path stay as first read. ensureReady still retries directory creation while an
 * earlier attempt has failed. A file path is the type's directory, an optional two-level split of
 * the key, then the key.
 */
package lock.open.com.common.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * SD卡存储器
 */
public class SdcardStorage {

    private static SdcardStorage instance;
    protected static String noMediaFileName = ".nomedia";
    /**
     * Null whenever storage was not mounted at refresh time.
     */
    private String rootPath = null;
    // sd卡状态信息
    private boolean mounted;
    /**
     * True only after prepareDirectories succeeded for every type directory.
     */
    private boolean rootReady;

    private SdcardStorage() {
        mounted = false;
        rootReady = false;
    }

    public synchronized static SdcardStorage getInstance() {
        if (instance == null) {
            instance = new SdcardStorage();
            instance.refreshState();
        }
        return instance;
    }

    private static String toSubPath(String name) {
        // Keys of four or more characters give two two-character levels, e.g. "abcdef" gives
        // "ab/cd"; shorter keys are used whole. A null name would throw, but getFilePath rejects
        // empty keys first.
        if (name.length() >= 4) {
            return (name.substring(0, 2) + "/" + name.substring(2, 4));
        } else {
            return name;
        }
    }

    public String getFilePath(String key, StorageType type) {
        // Returns the empty string, not null, when the key is empty or directories cannot be
        // prepared. Both buildPath flags are false, so nothing is created or checked on disk.
        if (!TextUtils.isEmpty(key) && ensureReady()) {
            String absPath = buildPath(key, type, false, false);
            return absPath;
        }
        return "";
    }

    public boolean isMounted() {
        return mounted;
    }

    public long getAvailableSpace() {
        return getAvailableBytes(rootPath);
    }

    public String getDirPath(StorageType type) {
        // Null when not mounted. Otherwise, for example, root "/sdcard" and dir name "img" give
        // "/sdcard/opendoor/img".
        if (!isMounted()) {
            return null;
        }
        String rawPath = String.format("/%s%s", "opendoor/", type.getDirName());
        String result = rootPath + rawPath;
        return result;
    }

    /**
     * 计算存储目录下的可用大小
     */
    private long getAvailableBytes(String path) {
        // Stays 0 if StatFs throws, so a failure reads as no free space.
        long size = 0;
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            // Both getters' results are held in longs before multiplying, so large volumes do not
            // overflow int arithmetic.
            size = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 刷新状态信息
     */
    private void refreshState() {
        String state = Environment.getExternalStorageState();
        mounted = state.equals(Environment.MEDIA_MOUNTED);
        if (mounted) {
            String path = Environment.getExternalStorageDirectory().getPath();
            // Rebuilds directories only if the last attempt failed or the storage root path has
            // changed.
            if (rootReady == false || !path.equals(rootPath)) {
                rootPath = path;
                rootReady = prepareDirectories();
            }
        } else {
            // Forgets the root so no path is built on an unmounted volume.
            rootPath = null;
            rootReady = false;
        }
    }

    private String buildPath(String key, StorageType type, boolean createDir,
                             boolean checkExist) {
        // Reached only after ensureReady succeeded, which requires storage to have been mounted,
        // so dir is not null here.
        String dir = getDirPath(type);
        StringBuilder builder = new StringBuilder(dir);
        if (type.usesSubDirs()) {
            builder.append(toSubPath(key));
        }
        if (!createDir) {
            builder.append("/" + key);
        }

        String absPath = builder.toString();

        File file = new File(absPath);
        // With checkExist, returns "" unless the path exists as a directory (createDir true) or as
        // a non-directory (createDir false).
        if (checkExist) {
            if (!file.exists()
                    || (createDir && !file.isDirectory())
                    || (!createDir && file.isDirectory())) {
                return "";
            }
        }

        return absPath;
    }

    // /////////////////////// root path的存储逻辑 ////////////////////////
    private boolean ensureReady() {
        // Retries preparation on every call until it succeeds once; after that the cached flag is
        // used without rechecking the disk.
        return rootReady ? true : prepareDirectories();
    }

    private boolean prepareDirectories() {
        if (!isMounted()) {
            return false;
        }
        boolean ready = true;

        String rawPath = rootPath + "/opendoor/";
        File root = new File(rawPath);
        // A plain file named opendoor would stop mkdirs from creating the tree, so it is removed
        // first.
        if (root.exists() && !root.isDirectory()) {
            // 删除普通文件
            root.delete();
        }
        StorageType[] typeList = StorageType.values();
        for (StorageType type : typeList) {
            // The &= keeps trying every type but leaves ready false if any one directory fails.
            ready &= makeDir(rawPath + type.getDirName());
        }
        if (ready) {
            // The .nomedia marker, which Android's media scanner honours, goes only in the
            // opendoor root and only once every type directory exists.
            createNoMediaFile(rawPath);
        }
        rootReady = ready;
        return rootReady;
    }

    private boolean makeDir(String path) {
        File dirFile = new File(path);
        boolean exist = dirFile.exists();
        if (!exist) {
            // mkdirs also creates the opendoor parent when it is missing.
            exist = dirFile.mkdirs();
        }
        return exist;
    }

    /**
     * 在指定目录下创建“.nomedia”文件
     */
    private void createNoMediaFile(String path) {
        File noMediaFile = new File(path + "/" + noMediaFileName);
        try {
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (IOException e) {
            // A failure here is only logged and does not change rootReady.
            e.printStackTrace();
        }
    }
}
