/*
 * Immutable pair set once by the constructor; nothing ties bleDevice to the value of macAddress,
 * so either may be null.
 */
package uidt.net.lock.bean;

import com.clj.fastble.data.BleDevice;

/**
 * 绑定蓝扣的结果，mac地址为"false"时表示绑定失败
 */
public class BindKnotBle {

    private String macAddress;
    private BleDevice bleDevice;

    public BindKnotBle(String macAddress, BleDevice bleDevice) {
        this.macAddress = macAddress;
        this.bleDevice = bleDevice;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }
}
