/*
 * One row of the unlock-record list, either a date header or a record, carrying account, date,
 * lock name, unlock type, time, row flag and open mode. It is a mutable holder with a no-arg and a
 * full constructor, and implements Serializable so it can go through Java serialization, for
 * example as an Intent extra.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

/**
 * 开锁记录列表的一行：flag 0 日期行，1 记录行
 */
public class LockRecord implements Serializable {

    private String userId;//用户账号
    private String dateTime;//日期 MM-dd
    private String lockName;
    private String lockType;//开锁类型：手机、钥匙、云扣
    private String time;//具体时间 HH:mm
    private int flag;//标记
    private String openmode;//开锁方式

    /**
     * Leaves every String null and flag 0, and flag 0 marks a date row, so set flag to 1 for a
     * record row.
     */
    public LockRecord() {
    }

    /**
     * Every argument except flag is a String, so swapped Strings still compile; keep the order
     * userId, dateTime, lockName, lockType, time, flag, openmode.
     */
    public LockRecord(String userId, String dateTime, String lockName, String lockType, String time, int flag, String openmode) {
        this.userId = userId;
        this.dateTime = dateTime;
        this.lockName = lockName;
        this.lockType = lockType;
        this.time = time;
        this.flag = flag;
        this.openmode = openmode;
    }

    /**
     * userId and lockName have setters but no getters in this class, so they cannot be read back
     * through it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getOpenmode() {
        return openmode;
    }

    public void setOpenmode(String openmode) {
        this.openmode = openmode;
    }
}
