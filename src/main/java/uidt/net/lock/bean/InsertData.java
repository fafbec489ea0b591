/*
 * Bundles five Strings and one int, userDegree, into a mutable bean. It is filled by the full
 * constructor or by setters and read back unchanged.
 */
package uidt.net.lock.bean;

public class InsertData {

    private String userId;//用户身份
    private String macAddress;
    private String lockName;
    /**
     * An int with no range check; the no-argument constructor leaves it 0.
     */
    private int userDegree;

    /**
     * Kept alongside lkid as a separate value; nothing here relates the two.
     */
    private String keyInsetId;
    private String lkid;

    public InsertData() {
        super();
    }

    /**
     * The parameters are userId, macAddress and lockName as three Strings in a row, then the int,
     * then keyInsetId and lkid as two more Strings. Swapping arguments within either run compiles
     * and silently fills the wrong fields.
     */
    public InsertData(String userId, String macAddress, String lockName, int userDegree, String keyInsetId, String lkid) {
        this.userId = userId;
        this.macAddress = macAddress;
        this.lockName = lockName;
        this.userDegree = userDegree;
        this.keyInsetId = keyInsetId;
        this.lkid = lkid;
    }

    public String getKeyInsetId() {
        return keyInsetId;
    }

    public void setKeyInsetId(String keyInsetId) {
        this.keyInsetId = keyInsetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public int getUserDegree() {
        return userDegree;
    }

    public void setUserDegree(int userDegree) {
        this.userDegree = userDegree;
    }

    public String getLkid() {
        return lkid;
    }

    public void setLkid(String lkid) {
        this.lkid = lkid;
    }
}
