/*
 * Holds only the MAC address to connect to; setMac makes no format check.
 */
package lock.open.com.common.request;

/**
 * 连接蓝牙的参数
 */
public class ConnectBleRequest extends Request {
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
