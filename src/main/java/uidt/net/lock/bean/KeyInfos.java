/*
 * Holds a message, an int state and a list of DataBean records. Each record is a serializable
 * key-and-lock entry with dates, flags, roles, accounts and addresses. Nothing here filters, sorts
 * or checks the list, and getData returns the stored list itself, so changes made through it reach
 * every holder of this object. The record fields use all-lowercase names, so filling a camelCase
 * bean such as DBLockTable from a record needs an explicit copy for each field.
 */
package uidt.net.lock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested DataBean implements Serializable. Single records can go through Java
 * serialization, but writing the outer object throws NotSerializableException.
 */
public class KeyInfos {

    private String message;
    private int state;
    /**
     * Null until setData runs, so callers must check for null as well as for an empty list before
     * reading records.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so a record can be created and serialized on its own. Serialization
     * succeeds only if memo and openpwd, typed Object, hold serializable values or null.
     */
    public static class DataBean implements Serializable {

        private Object memo;
        private String expireddate;
        private int holdkeynum;
        private int enableflag;
        private int keystate;
        private int userrole;//用户角色
        private String useraccount;
        private int openmode;
        private String keyid;
        private String authtime;
        private Object openpwd;
        private String startdate;
        private int keytype;
        private String regionaddr;//区域地址
        private String applytime;
        private String authaccount;
        private String lockid;
        private String detailaddr;//详细地址

        /**
         * Declared after other fields and before their accessors, which Java allows. Like the
         * rest, these stay null until set.
         */
        private String lkid;
        private String lockname;

        public String getLkid() {
            return lkid;
        }

        public void setLkid(String lkid) {
            this.lkid = lkid;
        }

        public String getLockname() {
            return lockname;
        }

        public void setLockname(String lockname) {
            this.lockname = lockname;
        }

        /**
         * Together with regionaddr, detailaddr and lockname, these are the fields this record has
         * beyond KnotKeysInfos.DataBean, which otherwise carries the same set.
         */
        private String keyholder;
        private String keysign;

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        /**
         * Returns the stored Object as is; callers must cast it to whatever type was put in.
         */
        public Object getOpenpwd() {
            return openpwd;
        }

        public void setOpenpwd(Object openpwd) {
            this.openpwd = openpwd;
        }

        /**
         * expireddate and startdate are Strings. Comparing them as text orders dates correctly
         * only if every value uses one fixed-width format, which nothing here enforces.
         */
        public String getExpireddate() {
            return expireddate;
        }

        public void setExpireddate(String expireddate) {
            this.expireddate = expireddate;
        }

        public int getHoldkeynum() {
            return holdkeynum;
        }

        public void setHoldkeynum(int holdkeynum) {
            this.holdkeynum = holdkeynum;
        }

        public int getEnableflag() {
            return enableflag;
        }

        public void setEnableflag(int enableflag) {
            this.enableflag = enableflag;
        }

        /**
         * Defaults to 0 when never set, like every int in this record, so 0 cannot be told apart
         * from a missing value.
         */
        public int getKeystate() {
            return keystate;
        }

        public void setKeystate(int keystate) {
            this.keystate = keystate;
        }

        public int getUserrole() {
            return userrole;
        }

        public void setUserrole(int userrole) {
            this.userrole = userrole;
        }

        public String getRegionaddr() {
            return regionaddr;
        }

        public void setRegionaddr(String regionaddr) {
            this.regionaddr = regionaddr;
        }

        public String getUseraccount() {
            return useraccount;
        }

        public void setUseraccount(String useraccount) {
            this.useraccount = useraccount;
        }

        public int getOpenmode() {
            return openmode;
        }

        public void setOpenmode(int openmode) {
            this.openmode = openmode;
        }

        public String getKeyid() {
            return keyid;
        }

        public void setKeyid(String keyid) {
            this.keyid = keyid;
        }

        public String getAuthtime() {
            return authtime;
        }

        public void setAuthtime(String authtime) {
            this.authtime = authtime;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public int getKeytype() {
            return keytype;
        }

        public void setKeytype(int keytype) {
            this.keytype = keytype;
        }

        public String getDetailaddr() {
            return detailaddr;
        }

        public void setDetailaddr(String detailaddr) {
            this.detailaddr = detailaddr;
        }

        public String getApplytime() {
            return applytime;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public String getAuthaccount() {
            return authaccount;
        }

        public void setAuthaccount(String authaccount) {
            this.authaccount = authaccount;
        }

        public String getLockid() {
            return lockid;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }

        public String getKeyholder() {
            return keyholder;
        }

        public void setKeyholder(String keyholder) {
            this.keyholder = keyholder;
        }

        public String getKeysign() {
            return keysign;
        }

        public void setKeysign(String keysign) {
            this.keysign = keysign;
        }
    }
}
