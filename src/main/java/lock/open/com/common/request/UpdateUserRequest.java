/*
 * Mutable holder for the values of one update-user command, with the same types and accessors as
 * AddUserRequest but a distinct class, so one cannot be passed where the other is expected.
 */
package lock.open.com.common.request;

/**
 * 修改用户的参数，字段与 AddUserRequest 相同
 */
public class UpdateUserRequest extends Request {
    /**
     * Protocol.encodeLockId zero-pads this kind of value to 40 bytes; longer input makes its
     * buffer throw BufferOverflowException.
     */
    private String lockId;
    /**
     * KeyCodec.encodeAuthUserId pads to 20 bytes, counted in the platform charset, not in
     * characters.
     */
    private String authUserId;
    /**
     * KeyCodec.encodeKeyId allows up to 40 bytes and fills the rest with zeros.
     */
    private String keyId;
    /**
     * KeyCodec.encodeUserId allows up to 20 bytes, the same width as the auth user ID.
     */
    private String userId;
    private byte openMode;
    private byte keyType;
    private int startDate;
    private int expireDate;
    private byte role;
    private String authCode;
    /**
     * The array is kept as given, not copied, so later edits by the caller change what getToken
     * returns.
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte getOpenMode() {
        return openMode;
    }

    public void setOpenMode(byte openMode) {
        this.openMode = openMode;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public int getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(int expireDate) {
        this.expireDate = expireDate;
    }

    public byte getRole() {
        return role;
    }

    public void setRole(byte role) {
        this.role = role;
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
