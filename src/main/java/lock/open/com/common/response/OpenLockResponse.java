/*
 * Response subclass adding an integer power value and a token byte array to the inherited status
 * and command ID. Neither value is range-checked.
 */
package lock.open.com.common.response;

public class OpenLockResponse extends Response {
    private int Power;
    private byte[] Token;

    public int getPower() {
        return Power;
    }

    public void setPower(int power) {
        Power = power;
    }

    public byte[] getToken() {
        return Token;
    }

    public void setToken(byte[] token) {
        Token = token;
    }
}
