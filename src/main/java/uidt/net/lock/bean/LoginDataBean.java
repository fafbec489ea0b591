/*
 * Carries a response made of a message string, an int state and one nested DataBean of
 * account-level settings. The outer class is built through its three-argument constructor, while
 * DataBean has only the implicit no-argument constructor and is filled field by field through
 * setters. Neither class validates or converts anything: each getter hands back the stored value,
 * and getData returns the same DataBean instance that was set, so changes made through it are seen
 * by every holder of the outer object. Neither class implements Serializable, whereas
 * LoginFhInfos, which holds most of the same settings, does.
 */
package uidt.net.lock.bean;

public class LoginDataBean {

    private String message;
    private DataBean data;
    /**
     * Kept as a raw int with no named constants or range check, so any value the constructor or
     * setState receives is stored as is.
     */
    private int state;

    /**
     * All three values are stored as passed; data may be null, in which case getData returns null
     * and callers must check before reading any setting.
     */
    public LoginDataBean(String message, DataBean data, int state) {
        this.message = message;
        this.data = data;
        this.state = state;
    }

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
     * Static nested, so a DataBean can be created without an outer LoginDataBean and attached
     * later with setData. Several fields are typed Object rather than String or int; whatever
     * instance was stored comes back unchanged, so a caller must test its runtime type before
     * casting, and a wrong cast fails with ClassCastException.
     */
    public static class DataBean {

        /**
         * contactaddress, landlordopenright, unregistertime and faceauthrandom are Object here but
         * String in LoginFhInfos, and unauthlongtime is int here but String there, so moving a
         * value between the two classes needs an explicit conversion, e.g. the int 30 becomes "30"
         * through String.valueOf.
         */
        private Object contactaddress;
        private int authmethod;
        private String memo;
        private int pwduselimit;
        private Object landlordopenright;
        private int pwdcountlimit;
        /**
         * grantkeymode and tempkeymaxtime exist only in this class; LoginFhInfos has no matching
         * field for either, so those two values cannot be carried over to it.
         */
        private Object grantkeymode;
        private String modifymangeuserid;
        private Object unregistertime;
        private int unauthlongtime;
        private Object faceauthrandom;
        private Object tempkeymaxtime;
        private String modifytime;
        private String createtime;
        private String createmanageruserid;
        private int customstatus;
        private String nbupdataurl;
        private int customtype;
        /**
         * maxlockcount and the two pwd limits are ints that default to 0 when no setter runs, so a
         * 0 read back cannot be told apart from one that was never set.
         */
        private int maxlockcount;
        private String customid;
        private String contactphone;
        private String customname;

        public Object getContactaddress() {
            return contactaddress;
        }

        public void setContactaddress(Object contactaddress) {
            this.contactaddress = contactaddress;
        }

        public int getAuthmethod() {
            return authmethod;
        }

        public void setAuthmethod(int authmethod) {
            this.authmethod = authmethod;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getPwduselimit() {
            return pwduselimit;
        }

        public void setPwduselimit(int pwduselimit) {
            this.pwduselimit = pwduselimit;
        }

        public Object getLandlordopenright() {
            return landlordopenright;
        }

        public void setLandlordopenright(Object landlordopenright) {
            this.landlordopenright = landlordopenright;
        }

        public int getPwdcountlimit() {
            return pwdcountlimit;
        }

        public void setPwdcountlimit(int pwdcountlimit) {
            this.pwdcountlimit = pwdcountlimit;
        }

        public Object getGrantkeymode() {
            return grantkeymode;
        }

        public void setGrantkeymode(Object grantkeymode) {
            this.grantkeymode = grantkeymode;
        }

        public String getModifymangeuserid() {
            return modifymangeuserid;
        }

        public void setModifymangeuserid(String modifymangeuserid) {
            this.modifymangeuserid = modifymangeuserid;
        }

        public Object getUnregistertime() {
            return unregistertime;
        }

        public void setUnregistertime(Object unregistertime) {
            this.unregistertime = unregistertime;
        }

        public int getUnauthlongtime() {
            return unauthlongtime;
        }

        public void setUnauthlongtime(int unauthlongtime) {
            this.unauthlongtime = unauthlongtime;
        }

        public Object getFaceauthrandom() {
            return faceauthrandom;
        }

        public void setFaceauthrandom(Object faceauthrandom) {
            this.faceauthrandom = faceauthrandom;
        }

        public Object getTempkeymaxtime() {
            return tempkeymaxtime;
        }

        public void setTempkeymaxtime(Object tempkeymaxtime) {
            this.tempkeymaxtime = tempkeymaxtime;
        }

        public String getModifytime() {
            return modifytime;
        }

        public void setModifytime(String modifytime) {
            this.modifytime = modifytime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatemanageruserid() {
            return createmanageruserid;
        }

        public void setCreatemanageruserid(String createmanageruserid) {
            this.createmanageruserid = createmanageruserid;
        }

        public int getCustomstatus() {
            return customstatus;
        }

        public void setCustomstatus(int customstatus) {
            this.customstatus = customstatus;
        }

        public String getNbupdataurl() {
            return nbupdataurl;
        }

        public void setNbupdataurl(String nbupdataurl) {
            this.nbupdataurl = nbupdataurl;
        }

        public int getCustomtype() {
            return customtype;
        }

        public void setCustomtype(int customtype) {
            this.customtype = customtype;
        }

        public int getMaxlockcount() {
            return maxlockcount;
        }

        public void setMaxlockcount(int maxlockcount) {
            this.maxlockcount = maxlockcount;
        }

        public String getCustomid() {
            return customid;
        }

        public void setCustomid(String customid) {
            this.customid = customid;
        }

        public String getContactphone() {
            return contactphone;
        }

        public void setContactphone(String contactphone) {
            this.contactphone = contactphone;
        }

        public String getCustomname() {
            return customname;
        }

        public void setCustomname(String customname) {
            this.customname = customname;
        }
    }
}
