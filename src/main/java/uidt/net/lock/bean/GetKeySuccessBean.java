/*
 * Holds only the state code returned when a key is fetched while claiming a lock.
 */
package uidt.net.lock.bean;

/**
 * 领取门锁获取钥匙的返回
 */
public class GetKeySuccessBean {

    private int state;

    public int getState() {
        return state;
    }
}
