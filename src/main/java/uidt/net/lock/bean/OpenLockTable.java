/*
 * Serializable entry of a user id, a time string, a lock name and two int codes, built empty and
 * filled by setters or built whole by the five-argument constructor.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

public class OpenLockTable implements Serializable {
    private String userId;//当前开锁的用户
    /**
     * currentTime is a String the caller supplies; nothing here reads the clock or checks its
     * format.
     */
    private String currentTime;//当前开锁的时间

    private String lockname;//当前操作锁的名称

    private int openMode;//开锁方式

    private int openResult;//开锁结果

    public OpenLockTable() {
    }

    /**
     * userId, currentTime and lockname are adjacent Strings, so passing them in the wrong order
     * still compiles.
     */
    public OpenLockTable(String userId, String currentTime, String lockname, int openMode, int openResult) {
        this.userId = userId;
        this.currentTime = currentTime;
        this.lockname = lockname;
        this.openMode = openMode;
        this.openResult = openResult;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getLockname() {
        return lockname;
    }

    public void setLockname(String lockname) {
        this.lockname = lockname;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public int getOpenResult() {
        return openResult;
    }

    public void setOpenResult(int openResult) {
        this.openResult = openResult;
    }
}
