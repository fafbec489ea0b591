/*
 * Holds a message, an int state and a list of serializable DataBean records, with the same outer
 * shape as KeyInfos. Its records carry the fields of GetLoginTypeByLockIdBean.DataBean plus lkid.
 * They lack the address, name, holder and sign fields that KeyInfos.DataBean has. All values pass
 * through unchanged, and getData hands back the stored list itself.
 */
package uidt.net.lock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested record implements Serializable, so writing the outer object with Java
 * serialization throws NotSerializableException.
 */
public class KnotKeysInfos {

    private String message;
    private int state;
    /**
     * Null until setData is called, so callers must treat a missing list and an empty list as
     * separate cases.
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
     * Static, so records exist without an outer instance. They stay serializable only while memo
     * and openpwd hold serializable values or null.
     */
    public static class DataBean implements Serializable {

        private Object memo;
        private String expireddate;
        /**
         * The int fields default to 0 when a value is never set, so 0 from a getter may mean a
         * real 0 or no value at all.
         */
        private int holdkeynum;
        private int enableflag;
        private int keystate;
        private int userrole;
        private String useraccount;
        private int openmode;
        private String keyid;
        private String authtime;
        private Object openpwd;
        private String startdate;
        private int keytype;
        private String applytime;
        private String authaccount;
        private String lockid;

        /**
         * Kept separately from lockid; nothing links the two or keeps them consistent.
         */
        private String lkid;

        public String getLkid() {
            return lkid;
        }

        public void setLkid(String lkid) {
            this.lkid = lkid;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        /**
         * Returns the stored Object uncast; callers must know and cast to the type that was
         * stored.
         */
        public Object getOpenpwd() {
            return openpwd;
        }

        public void setOpenpwd(Object openpwd) {
            this.openpwd = openpwd;
        }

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
    }
}
