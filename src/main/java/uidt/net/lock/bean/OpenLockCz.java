/*
 * Pairs a key id string and an int code with a BleDevice from the FastBle library; the only
 * constructor takes all three, and setters can replace each later.
 */
package uidt.net.lock.bean;

import com.clj.fastble.data.BleDevice;

import java.io.Serializable;

public class OpenLockCz implements Serializable {
    private String keyId;
    private int code;
    /**
     * Serializing this object also writes bleDevice, so it succeeds only if the stored BleDevice
     * is serializable or null.
     */
    private BleDevice bleDevice;

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public OpenLockCz(String keyId, int code, BleDevice bleDevice) {
        this.keyId = keyId;
        this.code = code;
        this.bleDevice = bleDevice;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
