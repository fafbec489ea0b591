/*
 * Carries a connection result as a boolean, false until set, together with the MAC address it
 * refers to.
 */
package lock.open.com.common.response;

/**
 * 蓝牙连接结果，statue 为是否连接成功
 */
public class BleConnectResponse extends Response {
    private boolean statue;
    private String mac;

    public boolean isStatue() {
        return statue;
    }

    public void setStatue(boolean statue) {
        this.statue = statue;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
