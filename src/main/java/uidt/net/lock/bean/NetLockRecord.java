/*
 * Holds the server's unlock records: a message, a state code and a list of entries, each giving
 * the account, lock id, open mode and open time.
 */
package uidt.net.lock.bean;

import java.util.List;

/**
 * 服务器上的开锁记录
 */
public class NetLockRecord {

    private String message;
    private int state;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userid;//用户账号
        private String lockid;
        /**
         * An int here, while LockRecord keeps openmode as a String, so moving an entry into a
         * LockRecord needs an explicit conversion.
         */
        private int openmode;//开锁方式
        /**
         * This pattern matches DateUtils2.getCurrentDateTime, so dateToTimestamp(opentime,
         * "yyyy-MM-dd HH:mm:ss") turns it into Unix seconds.
         */
        private String opentime;//开锁时间 yyyy-MM-dd HH:mm:ss

        public String getUserid() {
            return userid;
        }

        public String getLockid() {
            return lockid;
        }

        public int getOpenmode() {
            return openmode;
        }

        public String getOpentime() {
            return opentime;
        }
    }
}
