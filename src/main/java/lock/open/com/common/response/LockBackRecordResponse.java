/*
 * Plain data holder with no parsing of its own. Callers must use the accessors as named,
 * getLockIDLockID and setLockIDLockID, because no getLockID exists.
 */
package lock.open.com.common.response;

import java.util.List;

/**
 * 锁上传的开门记录：锁标识和记录列表
 */
public class LockBackRecordResponse extends Response {
    private String lockID;
    /**
     * Null until setRecord runs; the list is stored as given rather than copied.
     */
    private List<Record> record;

    public String getLockIDLockID() {
        return lockID;
    }

    public void setLockIDLockID(String lockID) {
        this.lockID = lockID;
    }

    public List<Record> getRecord() {
        return record;
    }

    public void setRecord(List<Record> record) {
        this.record = record;
    }

    /**
     * 一条记录：用户ID、开门方式、开门时间（Unix 秒）
     */
    public static class Record {
        private String userId;
        /**
         * A signed byte, so a mode value of 0x80 reads back as -128 unless masked with 0xFF.
         */
        private byte openMode;
        private int openTime;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public byte getOpenMode() {
            return openMode;
        }

        public void setOpenMode(byte openMode) {
            this.openMode = openMode;
        }

        public int getOpenTime() {
            return openTime;
        }

        public void setOpenTime(int openTime) {
            this.openTime = openTime;
        }
    }
}
