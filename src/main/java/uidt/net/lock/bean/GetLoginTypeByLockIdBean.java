/*
 * Models a nested result: an outer object with a message, an int state and one DataBean holding a
 * single key-and-lock record. Values are only stored and returned; nothing here interprets state
 * or checks the record. The inner fields use all-lowercase names such as lockid and keyid, unlike
 * the camelCase names in DBLockTable. Moving data between the two therefore needs a field-by-field
 * copy.
 */
package uidt.net.lock.bean;

/**
 * Declares no constructor, so the default one leaves message and data null and state 0 until
 * setters run. Code reading getData must handle null.
 */
public class GetLoginTypeByLockIdBean {

    private String message;
    /**
     * A single record rather than the list that KeyInfos keeps, and null until setData is called.
     */
    private DataBean data;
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
     * Static, so a record can be created without an outer instance. Unlike KeyInfos.DataBean and
     * KnotKeysInfos.DataBean, it does not implement Serializable.
     */
    public static class DataBean {

        /**
         * memo and openpwd are typed Object while the other text fields are Strings. Whatever is
         * stored in them comes back uncast, and callers must check its type.
         */
        private Object memo;
        private String expireddate;
        /**
         * The int fields default to 0 when never set, so a getter returning 0 cannot show whether
         * a value was ever supplied.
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
        /**
         * Dates and times are plain Strings; no format is fixed or checked here.
         */
        private String startdate;
        private int keytype;
        private String applytime;
        private String authaccount;
        private String lockid;

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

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
