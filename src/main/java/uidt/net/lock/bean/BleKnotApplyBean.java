/*
 * Models a response with a message, an int state and a single DataBean describing one key. That
 * DataBean holds lock and key ids, holder and account strings, date strings, the open mode, and
 * int enable, state and role values. Unlike AddrNumByLockBean it is not Serializable, and its data
 * is one object rather than a list.
 */
package uidt.net.lock.bean;

/**
 * 远程开的返回
 */
public class BleKnotApplyBean {

    private String message;
    /**
     * Null until setData runs, so check it before reading key fields.
     */
    private DataBean data;
    /**
     * Defaults to 0 when never set.
     */
    private int state;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Static so it can be built without an outer BleKnotApplyBean.
     */
    public static class DataBean {

        /**
         * applytime, startdate and expireddate are raw strings with no parsing or range check
         * here. Any date comparison has to parse them first, using the producer's format.
         */
        private String applytime;
        private String authaccount;
        /**
         * enableflag, keystate and userrole are ints that default to 0; this class gives no
         * meaning to their numbers.
         */
        private int enableflag;
        private String expireddate;
        /**
         * A String, so numeric use needs Integer.parseInt, which throws NumberFormatException on
         * empty or non-digit text.
         */
        private String holdkeynum;
        private String keyholder;
        private String keyid;
        private String keysign;
        private int keystate;
        private String keytype;
        private String lkid;
        private String lockid;
        private String memo;
        private String openmode;
        private String startdate;
        private String useraccount;
        private int userrole;

        /**
         * Setters store any value, including null, and getters return it unchanged.
         */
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

        public String getLkid() {
            return lkid;
        }

        public void setLkid(String lkid) {
            this.lkid = lkid;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getHoldkeynum() {
            return holdkeynum;
        }

        public void setHoldkeynum(String holdkeynum) {
            this.holdkeynum = holdkeynum;
        }

        public String getExpireddate() {
            return expireddate;
        }

        public void setExpireddate(String expireddate) {
            this.expireddate = expireddate;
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

        public String getOpenmode() {
            return openmode;
        }

        public void setOpenmode(String openmode) {
            this.openmode = openmode;
        }

        /**
         * keyid and lockid are strings in both beans; match them with equals rather than ==.
         */
        public String getKeyid() {
            return keyid;
        }

        public void setKeyid(String keyid) {
            this.keyid = keyid;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getKeytype() {
            return keytype;
        }

        public void setKeytype(String keytype) {
            this.keytype = keytype;
        }

        public String getAuthaccount() {
            return authaccount;
        }

        public void setAuthaccount(String authaccount) {
            this.authaccount = authaccount;
        }

        public String getApplytime() {
            return applytime;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public String getLockid() {
            return lockid;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }
    }
}
