/*
 * Serializable holder for account-level settings, filled through setters after the implicit
 * no-argument constructor; every getter returns the stored value with no conversion. It mirrors
 * most fields of LoginDataBean.DataBean but types them concretely, using String where that class
 * uses Object, so values read here need no runtime type checks. Every field is a String or an int,
 * so Java serialization can write the whole object without further requirements.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

public class LoginFhInfos implements Serializable{

    /**
     * customid is a String here as in LoginDataBean.DataBean, whereas NetLockInfos.DataBean keeps
     * a field of the same name typed Object.
     */
    private String customid;
    private String contactaddress;
    private String contactphone;
    private String customname;
    /**
     * authmethod, customstatus and customtype are raw ints with no constants or range checks here,
     * so any value a setter receives is kept.
     */
    private int authmethod;
    private int customstatus;
    /**
     * modifytime, createtime and unregistertime are plain Strings with no date parsing, so their
     * format is whatever the setter was given.
     */
    private String modifytime;
    private String unregistertime;
    private String memo;
    private String createtime;
    private String createmanageruserid;
    private int maxlockcount;
    private String modifymangeuserid;
    private int customtype;
    private String nbupdataurl;
    private String landlordopenright;
    /**
     * unauthlongtime is a String here but an int in LoginDataBean.DataBean; no parsing happens in
     * this class, so turning it back into a number is left to the reader, e.g.
     * Integer.parseInt("30") gives 30 and a non-numeric string throws NumberFormatException.
     */
    private String unauthlongtime;
    private String faceauthrandom;
    /**
     * Both pwd limits are ints defaulting to 0 until set, so a zero read back looks the same
     * whether it was set to 0 or never set.
     */
    private int pwdcountlimit;
    private int pwduselimit;

    public String getContactaddress() {
        return contactaddress;
    }

    public void setContactaddress(String contactaddress) {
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

    public String getLandlordopenright() {
        return landlordopenright;
    }

    public void setLandlordopenright(String landlordopenright) {
        this.landlordopenright = landlordopenright;
    }

    public String getModifymangeuserid() {
        return modifymangeuserid;
    }

    public void setModifymangeuserid(String modifymangeuserid) {
        this.modifymangeuserid = modifymangeuserid;
    }

    public String getUnregistertime() {
        return unregistertime;
    }

    public void setUnregistertime(String unregistertime) {
        this.unregistertime = unregistertime;
    }

    public String getUnauthlongtime() {
        return unauthlongtime;
    }

    public void setUnauthlongtime(String unauthlongtime) {
        this.unauthlongtime = unauthlongtime;
    }

    public String getFaceauthrandom() {
        return faceauthrandom;
    }

    public void setFaceauthrandom(String faceauthrandom) {
        this.faceauthrandom = faceauthrandom;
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

    public int getPwdcountlimit() {
        return pwdcountlimit;
    }

    public void setPwdcountlimit(int pwdcountlimit) {
        this.pwdcountlimit = pwdcountlimit;
    }

    public int getPwduselimit() {
        return pwduselimit;
    }

    public void setPwduselimit(int pwduselimit) {
        this.pwduselimit = pwduselimit;
    }
}
