/*
 * Stand-in device world, not a library: the BLE peripherals within the phone's range, for the
 * FastBle stand-in (com.clj.fastble.BleManager) to scan and connect to. Tests put stand-in locks
 * and key fobs here (Air.put) and take them away (Air.remove); a device taken out of range drops
 * its link.
 */
package standin.lock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Air {

    private static final List<LockDevice> devices = new CopyOnWriteArrayList<>();

    private Air() {
    }

    /** Brings the device into range. */
    public static void put(LockDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    /** Takes the device out of range; an open link to it is lost. */
    public static void remove(LockDevice device) {
        devices.remove(device);
        device.disconnect();
    }

    /** Takes every device out of range. */
    public static void clear() {
        for (LockDevice device : devices) {
            remove(device);
        }
    }

    public static List<LockDevice> inRange() {
        return new ArrayList<>(devices);
    }

    /** The device in range with this MAC (any case), or null. */
    public static LockDevice find(String mac) {
        for (LockDevice device : devices) {
            if (device.getMac().equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }
}
