/*
 * Filled only through its setters; addTime is a plain int, not converted to any time type here.
 */
package uidt.net.lock.bean;

/**
 * 锁返回的黑名单用户
 */
public class BlackListBean {

    private String userName;//被锁用户ID（用户账号）
    private int addTime;//加入时间

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }
}
