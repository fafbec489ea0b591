/*
 * Mutable record tying a lock name to an int flag, a MAC address string and a separate second
 * name, lockReName. The only constructor takes all four, so every instance starts with
 * caller-supplied values that the setters can later replace.
 */
package uidt.net.lock.bean;

public class LockUserInfo {
    private String lockName;
    private int flag;
    private String lockMacAddress;
    private String lockReName;

    public String getLockMacAddress() {
        return lockMacAddress;
    }

    public void setLockMacAddress(String lockMacAddress) {
        this.lockMacAddress = lockMacAddress;
    }

    /**
     * Values are stored as given, with no null or format checks; lockMacAddress and lockReName are
     * adjacent Strings, so passing them in swapped order still compiles.
     */
    public LockUserInfo(String lockName, int flag, String lockMacAddress,String lockReName) {
        this.lockName = lockName;
        this.flag = flag;
        this.lockMacAddress = lockMacAddress;
        this.lockReName = lockReName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getLockReName() {
        return lockReName;
    }

    public void setLockReName(String lockReName) {
        this.lockReName = lockReName;
    }
}
