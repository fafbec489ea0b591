/*
 * Mutable holder for six request fields: lock ID, key ID, authorizing user ID, ID of the user to
 * delete, auth code and token bytes. They sit on top of the command ID and callback inherited from
 * Request, and every setter stores its value with no checks.
 */
package lock.open.com.common.request;

public class DelUserRequest extends Request {
    private String authCode;
    private String authUserId;
    private String delUserId;
    private String keyId;
    private String lockId;
    /**
     * The array is stored and returned by reference, not copied, so changing it after setToken
     * also changes what this request holds.
     */
    private byte[] token;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getDelUserId() {
        return delUserId;
    }

    public void setDelUserId(String delUserId) {
        this.delUserId = delUserId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }
}
