/*
 * Mirrors one row of ying_ji_pwd_table in memory, with user id, lock id, password text, password
 * number and count, matching the USERID, LOCKID, PWD, PWDNO and PWDCOUNT columns that
 * LockDao.insertYingJiPwd writes.
 */
package uidt.net.lock.bean;

public class YjPwdDbBean {

    private String userId;
    private String lockId;
    private String pwd;
    private int pwdNo;
    private int pwdCount;

    public YjPwdDbBean() {
    }

    /**
     * Sets all five fields at once; without it the int fields default to 0 and the strings to
     * null.
     */
    public YjPwdDbBean(String userId, String lockId, String pwd, int pwdNo, int pwdCount) {
        this.userId = userId;
        this.lockId = lockId;
        this.pwd = pwd;
        this.pwdNo = pwdNo;
        this.pwdCount = pwdCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPwdNo() {
        return pwdNo;
    }

    public void setPwdNo(int pwdNo) {
        this.pwdNo = pwdNo;
    }

    public int getPwdCount() {
        return pwdCount;
    }

    public void setPwdCount(int pwdCount) {
        this.pwdCount = pwdCount;
    }
}
