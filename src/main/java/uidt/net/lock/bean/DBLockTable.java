/*
 * Holds one lock-and-key record as a mutable bean that Java serialization can write. It can be
 * filled all at once through the long constructor or field by field through setters, and the
 * getters return the values unchanged. No accessor checks, converts or defaults anything, so nulls
 * and any int value pass straight through. Dates and times are kept as Strings, several states and
 * modes as plain ints, and openPwd as an untyped Object, so callers decide how each value is
 * encoded and read.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write an instance. That succeeds only while
 * every field holds a serializable value: the String and int fields always do, but openPwd is an
 * Object and must hold a serializable value or null at that moment.
 */
public class DBLockTable implements Serializable {
    private String startDate;
    private String expiredDate;
    private String memo;
    private String lockID;
    private String applyTime;
    private int holdKeyNum;
    private String authTime;
    private int userRole;
    /**
     * Typed as Object, so any value can be stored here; a reader must cast it back to whatever
     * type the writer used.
     */
    private Object openPwd;
    private int enableFlag;
    private int keyType;
    private String regionAddr;
    private String detailAddr;
    private String authAccount;
    private String keyID;
    private String userAccount;
    private int keyState;
    private int openMode;
    private String dianLiang;
    private int openCount;
    /**
     * An int rather than a boolean, so any integer is accepted, and this class gives no meaning to
     * particular values.
     */
    private int isOnLine;
    private int qiangDu;
    private String lockname;

    /**
     * Kept separately from lockID; each is set on its own, and nothing here keeps the two
     * consistent.
     */
    private String lkid;

    public String getOpenDoorFlag() {
        return openDoorFlag;
    }

    public void setOpenDoorFlag(String openDoorFlag) {
        this.openDoorFlag = openDoorFlag;
    }

    /**
     * Declared after the accessors that use it, which Java allows. As a String it is null until
     * set and carries whatever text callers choose to signal the state.
     */
    private String openDoorFlag;//表示锁是不是打开
    public String getLockname() {
        return lockname;
    }
    /**
     * The parameter is spelled lockName while the field and accessors use lockname. JavaBeans
     * introspection names the property from the getter, so it sees lockname.
     */
    public void setLockname(String lockName) {
        this.lockname = lockName;
    }

    private String keyholder;
    private String keysign;

    /**
     * Leaves every String and the Object field null and every int 0. A record built this way and
     * only partly filled reports 0 for unset counts, flags and modes, which a caller cannot tell
     * apart from a real 0.
     */
    public DBLockTable() {
        super();
    }

    /**
     * Copies each argument straight into the field of the same name. Many neighbouring parameters
     * share a type, such as keyState and openMode (both int) or lkid and keyholder (both String).
     * Swapping either pair compiles and silently stores each value in the other's field.
     */
    public DBLockTable(String startDate, String expiredDate, String memo, String lockID, String applyTime, int holdKeyNum, String authTime, int userRole, Object openPwd, int enableFlag,
                       int keyType, String regionAddr, String detailAddr, String authAccount, String keyID, String userAccount, int keyState, int openMode, String dianLiang, int openCount, int isOnLine, int qiangDu,
                       String lockname, String lkid, String keyholder, String keysign,String openDoorFlag) {
        super();
        this.startDate = startDate;
        this.expiredDate = expiredDate;
        this.memo = memo;
        this.lockID = lockID;
        this.applyTime = applyTime;
        this.holdKeyNum = holdKeyNum;
        this.authTime = authTime;
        this.userRole = userRole;
        this.openPwd = openPwd;
        this.enableFlag = enableFlag;
        this.keyType = keyType;
        this.regionAddr = regionAddr;
        this.detailAddr = detailAddr;
        this.authAccount = authAccount;
        this.keyID = keyID;
        this.userAccount = userAccount;
        this.keyState = keyState;
        this.openMode = openMode;
        this.dianLiang = dianLiang;
        this.openCount = openCount;
        this.isOnLine = isOnLine;
        this.qiangDu = qiangDu;
        this.lockname = lockname;
        this.lkid = lkid;
        this.keyholder = keyholder;
        this.keysign = keysign;
        this.openDoorFlag = openDoorFlag;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLockID() {
        return lockID;
    }

    public void setLockID(String lockID) {
        this.lockID = lockID;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getHoldKeyNum() {
        return holdKeyNum;
    }

    public void setHoldKeyNum(int holdKeyNum) {
        this.holdKeyNum = holdKeyNum;
    }

    public String getAuthTime() {
        return authTime;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Returns the stored reference itself, so a mutable object kept here can be changed through
     * the returned value.
     */
    public Object getOpenPwd() {
        return openPwd;
    }

    public void setOpenPwd(Object openPwd) {
        this.openPwd = openPwd;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getRegionAddr() {
        return regionAddr;
    }

    public void setRegionAddr(String regionAddr) {
        this.regionAddr = regionAddr;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getAuthAccount() {
        return authAccount;
    }

    public void setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public int getKeyState() {
        return keyState;
    }

    public void setKeyState(int keyState) {
        this.keyState = keyState;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public String getDianLiang() {
        return dianLiang;
    }

    public void setDianLiang(String dianLiang) {
        this.dianLiang = dianLiang;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public int getQiangDu() {
        return qiangDu;
    }

    public void setQiangDu(int qiangDu) {
        this.qiangDu = qiangDu;
    }

    public String getLkid() {
        return lkid;
    }

    public void setLkid(String lkid) {
        this.lkid = lkid;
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
