/*
 * Holds a user id, lock name and key id as one mutable object; the no-arg constructor leaves all
 * three null for setters to fill, while the other constructor sets them in one step.
 */
package uidt.net.lock.bean;

public class ResetUserBean {
    private String userId;
    private String lockName;
    private String keyId;

    public ResetUserBean() {
    }

    public ResetUserBean(String userId, String lockName, String keyId) {
        this.userId = userId;
        this.lockName = lockName;
        this.keyId = keyId;
    }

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

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
