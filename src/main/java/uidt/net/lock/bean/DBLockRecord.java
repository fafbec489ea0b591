/*
 * Holds one unlock record: four strings and an int count. The no-argument constructor leaves the
 * strings null and openCount 0, and the full constructor takes the values in field order.
 */
package uidt.net.lock.bean;

/**
 *
 *@功能：加入数据库的开锁记录类
 *
 */


public class DBLockRecord {

    /**
     * 手机号
     */
    private String userId;

    /**
     * 时间
     */
    private String dateTime;

    /**
     * 开锁人的名字
     */
    private String lockName;

    /**
     * 开锁人的权限,应该就是普通用户
     */
    private String keyID;

    /**
     * As an int it wraps to a negative value if incremented past Integer.MAX_VALUE.
     */
    private int openCount;  //最简单的开锁次数

    public DBLockRecord() {
    }

    public DBLockRecord(String userId, String dateTime, String lockName, String keyID, int openCount) {
        this.userId = userId;
        this.dateTime = dateTime;
        this.lockName = lockName;
        this.keyID = keyID;
        this.openCount = openCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stored as given; sorting records by this string only follows time order if every producer
     * writes the same fixed-width format.
     */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }
}
