/*
 * Holds one access record as two Strings and four ints. It is set through the full constructor or
 * setters and read back unchanged, with no validation or conversion of any value.
 */
package uidt.net.lock.bean;

public class LockBackRecord {


    private String lockId;//与锁连接完成之后返回的数据中包含的锁的地址
    private int total;//存储记录的总数量
    /**
     * Kept apart from total. Nothing here checks that recordLen stays at or below total, so
     * callers relying on that must check it themselves.
     */
    private int recordLen;//一次读取存储记录指令完成之后，记录数据的总条数
    private String userId;//存储记录之后，返回的用户身份证号
    private int openMode;//开锁方式
    /**
     * Stored as an int with no conversion, so any time value must fit in 32 signed bits, at most
     * 2147483647; callers decide its unit.
     */
    private int openTime;//锁返回的开锁时间

    /**
     * Leaves both Strings null and all four ints 0.
     */
    public LockBackRecord() {
        super();
    }

    /**
     * total comes before recordLen and openMode before openTime, each pair of the same int type,
     * so swapped arguments compile silently.
     */
    public LockBackRecord(String lockId, int total, int recordLen, String userId, int openMode, int openTime) {
        this.lockId = lockId;
        this.total = total;
        this.recordLen = recordLen;
        this.userId = userId;
        this.openMode = openMode;
        this.openTime = openTime;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRecordLen() {
        return recordLen;
    }

    public void setRecordLen(int recordLen) {
        this.recordLen = recordLen;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }
}
