/*
 * Serializable record with 21 fields: 13 Strings (names, ids, addresses, a password and date-like
 * values) and 8 int codes. It can be built empty and filled through setters, or built in one step
 * through the 21-argument constructor; either way no field is checked or converted, and each
 * getter returns what was stored. Every field is a String or an int, so Java serialization writes
 * the whole object without extra requirements.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

public class MsgInfoBean implements Serializable {

    private String memo;
    private String openpwd;
    /**
     * expireddate, startdate, authtime and applytime are Strings, not date types; nothing here
     * parses them, and comparing them as strings orders them correctly only when every value
     * shares one zero-padded format, e.g. "9" sorts after "10".
     */
    private String expireddate;
    /**
     * The int fields are raw codes with no constants or range checks here, and all stay 0 when the
     * empty constructor is used, so a 0 cannot be told apart from an unset value.
     */
    private int holdkeynum;
    private int enableflag;
    private int keystate;
    private String lockname;
    private int userrole;
    private String regionaddr;
    private String useraccount;
    private int openmode;
    private String keyid;
    private String authtime;
    private String startdate;
    private int keytype;
    private String detailaddr;
    private String applytime;
    private String authaccount;
    private String lockid;
    private int msgtype;
    private int dealresult;

    /**
     * Leaves every String null and every int 0; callers fill the fields through setters
     * afterwards.
     */
    public MsgInfoBean() {
    }

    /**
     * Parameters are assigned in the same order the fields are declared. Strings and ints are
     * interleaved, so two adjacent Strings passed in swapped order, e.g. regionaddr and
     * useraccount, still compile and land in each other's fields; adding or removing a field means
     * changing this signature and every call site together.
     */
    public MsgInfoBean(String memo, String openpwd, String expireddate, int holdkeynum, int enableflag, int keystate, String lockname, int userrole, String regionaddr, String useraccount, int openmode, String keyid, String authtime, String startdate, int keytype, String detailaddr, String applytime, String authaccount, String lockid, int msgtype, int dealresult) {
        this.memo = memo;
        this.openpwd = openpwd;
        this.expireddate = expireddate;
        this.holdkeynum = holdkeynum;
        this.enableflag = enableflag;
        this.keystate = keystate;
        this.lockname = lockname;
        this.userrole = userrole;
        this.regionaddr = regionaddr;
        this.useraccount = useraccount;
        this.openmode = openmode;
        this.keyid = keyid;
        this.authtime = authtime;
        this.startdate = startdate;
        this.keytype = keytype;
        this.detailaddr = detailaddr;
        this.applytime = applytime;
        this.authaccount = authaccount;
        this.lockid = lockid;
        this.msgtype = msgtype;
        this.dealresult = dealresult;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOpenpwd() {
        return openpwd;
    }

    public void setOpenpwd(String openpwd) {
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

    public String getLockname() {
        return lockname;
    }

    public void setLockname(String lockname) {
        this.lockname = lockname;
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

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getDealresult() {
        return dealresult;
    }

    public void setDealresult(int dealresult) {
        this.dealresult = dealresult;
    }
}
