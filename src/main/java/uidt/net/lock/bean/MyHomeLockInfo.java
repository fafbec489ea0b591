/*
 * Mutable holder for one lock entry: two name strings, an address, a key password string, a user
 * id, a search time string, another string field and two ints, filled through setters after the
 * implicit no-argument constructor. Getters return the stored values unchanged, and unset fields
 * stay null or 0.
 */
package uidt.net.lock.bean;

public class MyHomeLockInfo {
    private String lockName;
    private String address;
    private String dianLiang;
    private String keyPwd;
    private String userId;

    /**
     * isOnLine is an int, not a boolean, and stays 0 until setIsOnLine runs; because its getter is
     * getIsOnLine, JavaBean tools see the property under the name isOnLine.
     */
    private int isOnLine;
    private String searchTime;
    /**
     * A raw int with no range check; any value passed to setUserDegree is stored.
     */
    private int userDegree;

    private String lockReName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDianLiang() {
        return dianLiang;
    }

    public void setDianLiang(String dianLiang) {
        this.dianLiang = dianLiang;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public int getUserDegree() {
        return userDegree;
    }

    public void setUserDegree(int userDegree) {
        this.userDegree = userDegree;
    }

    public String getLockReName() {
        return lockReName;
    }

    public void setLockReName(String lockReName) {
        this.lockReName = lockReName;
    }

    public String getKeyPwd() {
        return keyPwd;
    }

    public void setKeyPwd(String keyPwd) {
        this.keyPwd = keyPwd;
    }
}
