/*
 * Response subclass adding token bytes and a lock ID string to the status and command ID inherited
 * from Response. Both are plain mutable fields.
 */
package lock.open.com.common.response;

public class AddUserResponse extends Response {
    private byte[] Token;
    private String lockID;

    public byte[] getToken() {
        return Token;
    }

    public void setToken(byte[] token) {
        Token = token;
    }

    public String getLockID() {
        return lockID;
    }

    public void setLockID(String lockID) {
        this.lockID = lockID;
    }
}
