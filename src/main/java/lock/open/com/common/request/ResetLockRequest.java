/*
 * Mutable holder for a reset-lock command: lock ID, user ID, auth code and token, with plain
 * accessors, no checks, and null defaults.
 */
package lock.open.com.common.request;

/**
 * 重置锁的参数；token 为 null 时是第一次发送
 */
public class ResetLockRequest extends Request {
    /**
     * Protocol.encodeLockId pads a lock ID to 40 bytes and throws when its bytes exceed that.
     */
    private String lockId;
    private String userId;
    private String authCode;
    /**
     * Stored by reference, not copied, so the caller's later edits to the array are visible here.
     */
    private byte[] token;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
