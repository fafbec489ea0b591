/*
 * Each constant bundles a directory name, a subdirectory flag and a minimum free-space figure;
 * TYPE_LOG is the only constant.
 */
package lock.open.com.common.storage;

/**
 * 存储类型：目录名（以 "/" 结尾，直接拼接文件名）、是否按文件名分子目录、所需的最小空间（字节）
 */
public enum StorageType {
    /**
     * Log files go straight into log/ with no subdirectories, and need 10 * 1024 * 1024 =
     * 10,485,760 bytes free.
     */
    TYPE_LOG("log/", false, 10 * 1024 * 1024);

    private final String dirName;
    private final boolean subDirs;
    private final long requiredSpace;

    StorageType(String dirName, boolean subDirs, long requiredSpace) {
        this.dirName = dirName;
        this.subDirs = subDirs;
        this.requiredSpace = requiredSpace;
    }

    public String getDirName() {
        return dirName;
    }

    public boolean usesSubDirs() {
        return subDirs;
    }

    public long getRequiredSpace() {
        return requiredSpace;
    }
}
