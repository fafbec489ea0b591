/*
 * Carries the outcome of a BLE connection: a flag string, service and characteristic UUIDs as
 * strings, the MAC address and, optionally, the fastble BleDevice. The four-argument constructor
 * leaves bleDevice null, so readers must check it. The no-argument constructor leaves every field
 * null.
 */
package uidt.net.lock.bean;

import com.clj.fastble.data.BleDevice;

/**
 *
 *@功能：连接成功之后返回的数据
 *
 */


public class BleConnectSuccess {

    //标识
    private String flag;

    /**
     *服务UUID
     */
    private String serviceUuid;
    /**
     *特征值UUID
     */
    private String characUuid;

    /**
     *mac地址
     */

    private String mac;

    /**
     * The class is not Serializable, so it can't be put in an Intent or Bundle as a Serializable
     * extra.
     */
    private BleDevice bleDevice;


    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleConnectSuccess() {
    }

    public BleConnectSuccess(String flag, String serviceUuid, String characUuid, String mac, BleDevice bleDevice) {
        this.flag = flag;
        this.serviceUuid = serviceUuid;
        this.characUuid = characUuid;
        this.mac = mac;
        this.bleDevice = bleDevice;
    }

    public BleConnectSuccess(String flag, String serviceUuid, String characUuid, String mac) {
        this.flag = flag;
        this.serviceUuid = serviceUuid;
        this.characUuid = characUuid;
        this.mac = mac;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * UUIDs are kept as text; UUID.fromString converts them, throwing IllegalArgumentException on
     * malformed input.
     */
    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getCharacUuid() {
        return characUuid;
    }

    public void setCharacUuid(String characUuid) {
        this.characUuid = characUuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
