/*
 * Mutable holder for the fields of an open-lock request, added to the command ID and callback
 * inherited from Request. Each accessor reads or writes one field directly, with no validation or
 * conversion.
 */
package lock.open.com.common.request;

public class OpenLockRequest extends Request{
    private String KeyID;
    private String UserID;
    private byte OpenMode;
    private int OpenTime;
    /**
     * Set independently of AuthCode: setAuthCode does not update this byte, so nothing here keeps
     * it equal to the string's length.
     */
    private byte AuthCodeLen;
    private String AuthCode;
    private String openPwd;
    /**
     * Kept by reference; the array passed to setToken is the same one getToken returns.
     */
    private byte[] Token;

    public String getOpenPwd() {
        return openPwd;
    }

    public void setOpenPwd(String openPwd) {
        this.openPwd = openPwd;
    }

    public String getKeyID() {
        return KeyID;
    }

    public void setKeyID(String keyID) {
        // The field name differs only in case from the parameter, so this assignment writes the
        // field without needing this.
        KeyID = keyID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public byte getOpenMode() {
        return OpenMode;
    }

    public void setOpenMode(byte openMode) {
        OpenMode = openMode;
    }

    public int getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(int openTime) {
        OpenTime = openTime;
    }

    public byte getAuthCodeLen() {
        return AuthCodeLen;
    }

    public void setAuthCodeLen(byte authCodeLen) {
        AuthCodeLen = authCodeLen;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public byte[] getToken() {
        return Token;
    }

    public void setToken(byte[] token) {
        Token = token;
    }
}
