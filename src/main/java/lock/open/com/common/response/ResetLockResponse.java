/*
 * Response subclass that adds only a token byte array to the inherited status and command ID.
 */
package lock.open.com.common.response;

public class ResetLockResponse extends Response {

    private byte[] Token;

    public byte[] getToken() {
        return Token;
    }

    public void setToken(byte[] token) {
        Token = token;
    }
}
