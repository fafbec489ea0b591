/*
 * Mutable holder for what a lock reports after an unlock: power as a String, the open count as an
 * int, and a key id, each filled in through its setter.
 */
package uidt.net.lock.bean;

/**
 * 开锁成功后锁返回的电量和本次开锁次数
 */
public class OpenLockPower {

    private String power;//电量
    private int openCount;//开锁次数
    private String keyId;

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
