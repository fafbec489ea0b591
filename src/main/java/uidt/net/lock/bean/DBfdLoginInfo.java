/*
 * Groups seven String values into one mutable bean. It is filled through the full constructor or
 * field by field through setters, and read back unchanged through getters. Nothing is checked,
 * trimmed or defaulted, so any field left unset stays null.
 */
package uidt.net.lock.bean;

public class DBfdLoginInfo {

    private String userId;//使用者身份证

    private String homeAddress;//小区地址
    private String sheBaoName;//社保编号
    private String lockName;
    private String lockReName;
    private String macAddress;
    /**
     * Stored and returned as given; the class applies no encoding or masking to this value.
     */
    private String fdPwd;


    public DBfdLoginInfo() {
        super();
    }

    /**
     * All seven parameters are Strings, so the compiler cannot catch a wrong argument order.
     * Passing lockReName before lockName, for example, stores each in the other's field.
     */
    public DBfdLoginInfo(String userId, String homeAddress, String sheBaoName, String lockName, String lockReName, String macAddress, String fdPwd) {
        this.userId = userId;
        this.homeAddress = homeAddress;
        this.sheBaoName = sheBaoName;
        this.lockName = lockName;
        this.lockReName = lockReName;
        this.macAddress = macAddress;
        this.fdPwd = fdPwd;
    }

    public String getFdPwd() {
        return fdPwd;
    }

    public void setFdPwd(String fdPwd) {
        this.fdPwd = fdPwd;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getSheBaoName() {
        return sheBaoName;
    }

    public void setSheBaoName(String sheBaoName) {
        this.sheBaoName = sheBaoName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockReName() {
        return lockReName;
    }

    public void setLockReName(String lockReName) {
        this.lockReName = lockReName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
