/*
 * Stand-in for FastBle's BleManager (com.clj.fastble, not served), the one entry point the app
 * uses for Bluetooth LE. There is no radio here: the peripherals "in range" are the stand-in
 * devices in standin.lock.Air (locks and key fobs). Scans find them, connect/notify/write talk to
 * them, and every callback arrives asynchronously on the main looper, as from a real BLE stack.
 * Writes go out split into packets of setSplitWriteNum bytes; the device's answers come back as
 * notifications of at most 20 bytes. Only the members the app calls are here.
 */
package com.clj.fastble;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.lock.Air;
import standin.lock.LockDevice;

public class BleManager {

    /** Largest notification the link carries. */
    private static final int NOTIFY_SIZE = 20;

    private static final BleManager instance = new BleManager();

    private boolean bluetoothOn = true;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /** Open links by upper-case MAC. */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    private static class Connection implements LockDevice.Link {
        final LockDevice device;
        final BleDevice bleDevice;
        final BleGattCallback gattCallback;
        BleNotifyCallback notifyCallback;

        Connection(LockDevice device, BleDevice bleDevice, BleGattCallback gattCallback) {
            this.device = device;
            this.bleDevice = bleDevice;
            this.gattCallback = gattCallback;
        }

        /** The device sends a frame: it arrives as notifications of at most 20 bytes. */
        @Override
        public void send(byte[] frame) {
            for (int i = 0; i < frame.length; i += NOTIFY_SIZE) {
                final byte[] packet = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + NOTIFY_SIZE));
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (notifyCallback != null && instance.connections.get(key(bleDevice.getMac())) == Connection.this) {
                            notifyCallback.onCharacteristicChanged(packet);
                        }
                    }
                });
            }
        }

        /** The device went out of range or the radio went off. */
        @Override
        public void lost() {
            if (instance.connections.remove(key(bleDevice.getMac()), this)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        gattCallback.onDisConnected(false, bleDevice, null, 0);
                    }
                });
            }
        }
    }

    public static BleManager getInstance() {
        return instance;
    }

    /** Nothing to set up: there is no radio behind the stand-in. */
    public void init(Application application) {
    }

    /** The stand-in writes no log. */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /** A lost link is never retried here (the app asks for 0 retries). */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** The stand-in devices answer each GATT operation at once, so it never runs out. */
    public BleManager setOperateTimeout(int time) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public boolean isSupportBle() {
        // Always true in this stub, while FastBle checks whether the phone has Bluetooth LE.
        return true;
    }

    public boolean isBlueEnable() {
        // Reads this stub's own flag, while FastBle asks the system Bluetooth adapter whether it
        // is on.
        return bluetoothOn;
    }

    public void enableBluetooth() {
        // Only sets the flag here, while FastBle asks the system Bluetooth adapter to switch on.
        bluetoothOn = true;
    }

    /** Radio off: every open link drops. */
    public void disableBluetooth() {
        // Only clears the flag and drops the open links here, while FastBle asks the system
        // Bluetooth adapter to switch off.
        bluetoothOn = false;
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.device.disconnect();
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /**
     * Reports at once every device in range that matches the scan rule, and the whole list when
     * the rule's scan time is up.
     */
    public void scan(final BleScanCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!bluetoothOn) {
                    callback.onScanStarted(false);
                    return;
                }
                // All devices in range are reported in one pass right after the start, while
                // FastBle reports each as the radio hears it during the scan. onScanFinished still
                // waits the full scan time even though nothing more can turn up.
                callback.onScanStarted(true);
                final List<BleDevice> found = new ArrayList<>();
                for (LockDevice device : Air.inRange()) {
                    BleDevice bleDevice = new BleDevice(device.getName(), device.getMac(), device.getRssi());
                    callback.onLeScan(bleDevice);
                    if (matches(device)) {
                        found.add(bleDevice);
                        callback.onScanning(bleDevice);
                    }
                }
                long timeOut = scanRule.getScanTimeOut() > 0 ? scanRule.getScanTimeOut() : 10000;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanFinished(found);
                    }
                }, timeOut);
            }
        });
    }

    private boolean matches(LockDevice device) {
        String name = scanRule.getDeviceName();
        if (name != null && name.length() > 0
                && !(scanRule.isFuzzyName() ? device.getName().contains(name) : device.getName().equals(name))) {
            return false;
        }
        String mac = scanRule.getDeviceMac();
        if (mac != null && mac.length() > 0 && !mac.equalsIgnoreCase(device.getMac())) {
            return false;
        }
        UUID[] uuids = scanRule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            for (UUID uuid : uuids) {
                if (uuid != null && uuid.toString().equalsIgnoreCase(LockDevice.SERVICE_UUID)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Connects to the device with this MAC if it is in range; otherwise onConnectFail after the
     * connect time-out.
     */
    public void connect(final String mac, final BleGattCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
                final LockDevice device = Air.find(mac);
                if (!bluetoothOn) {
                    callback.onConnectFail(new BleDevice(null, mac, 0), new BleException(BleException.CODE_OTHER, "Bluetooth not enabled"));
                } else if (device == null) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConnectFail(new BleDevice(null, mac, 0), new BleException(BleException.CODE_TIMEOUT, "Timeout: no device " + mac));
                        }
                    }, connectOverTime);
                } else {
                    Connection old = connections.get(key(mac));
                    if (old != null && old.device == device) {
                        callback.onConnectSuccess(old.bleDevice, null, 0);
                        return;
                    }
                    Connection connection = new Connection(device, new BleDevice(device.getName(), device.getMac(), device.getRssi()), callback);
                    device.connect(connection);
                    connections.put(key(mac), connection);
                    callback.onConnectSuccess(connection.bleDevice, null, 0);
                }
            }
        });
    }

    public boolean isConnected(String mac) {
        return mac != null && connections.containsKey(key(mac));
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection connection : connections.values()) {
            list.add(connection.bleDevice);
        }
        return list;
    }

    public void setMtu(final BleDevice bleDevice, final int mtu, final BleMtuChangedCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connection(bleDevice) == null) {
                    callback.onSetMTUFailure(new BleException(BleException.CODE_OTHER, "not connected"));
                } else if (mtu < 23 || mtu > 512) {
                    callback.onSetMTUFailure(new BleException(BleException.CODE_OTHER, "mtu out of range: " + mtu));
                } else {
                    callback.onMtuChanged(mtu);
                }
            }
        });
    }

    public void notify(final BleDevice bleDevice, final String uuidService, final String uuidNotify,
                       final BleNotifyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Connection connection = connection(bleDevice);
                if (connection == null) {
                    callback.onNotifyFailure(new BleException(BleException.CODE_OTHER, "not connected"));
                } else if (!LockDevice.SERVICE_UUID.equalsIgnoreCase(uuidService)
                        || !LockDevice.CHARACTERISTIC_UUID.equalsIgnoreCase(uuidNotify)) {
                    callback.onNotifyFailure(new BleException(BleException.CODE_OTHER, "no such characteristic"));
                } else {
                    connection.notifyCallback = callback;
                    callback.onNotifySuccess();
                    connection.device.notifyEnabled();
                }
            }
        });
    }

    /**
     * Writes data to the device; with split it goes out in packets of setSplitWriteNum bytes,
     * each reported to onWriteSuccess.
     */
    public void write(final BleDevice bleDevice, final String uuidService, final String uuidWrite,
                      final byte[] data, final boolean split, final BleWriteCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Connection connection = connection(bleDevice);
                if (data == null || connection == null || !LockDevice.SERVICE_UUID.equalsIgnoreCase(uuidService)
                        || !LockDevice.CHARACTERISTIC_UUID.equalsIgnoreCase(uuidWrite)) {
                    if (callback != null) {
                        callback.onWriteFailure(new BleException(BleException.CODE_OTHER,
                                connection == null ? "not connected" : "no such characteristic"));
                    }
                    return;
                }
                int size = split ? splitWriteNum : Math.max(1, data.length);
                int total = Math.max(1, (data.length + size - 1) / size);
                // Every packet is written and reported in one loop on a single main-looper turn,
                // while FastBle sends the next packet only after the previous one's write has
                // completed.
                for (int i = 0; i < total; i++) {
                    byte[] packet = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
                    connection.device.write(packet);
                    if (callback != null) {
                        callback.onWriteSuccess(i + 1, total, packet);
                    }
                }
            }
        });
    }

    public void disconnect(final BleDevice bleDevice) {
        post(new Runnable() {
            @Override
            public void run() {
                Connection connection = connection(bleDevice);
                if (connection != null && connections.remove(key(connection.bleDevice.getMac()), connection)) {
                    connection.device.disconnect();
                    connection.gattCallback.onDisConnected(true, connection.bleDevice, null, 0);
                }
            }
        });
    }

    public void disconnectAllDevice() {
        for (BleDevice bleDevice : getAllConnectedDevice()) {
            disconnect(bleDevice);
        }
    }

    private Connection connection(BleDevice bleDevice) {
        return bleDevice == null || bleDevice.getMac() == null ? null : connections.get(key(bleDevice.getMac()));
    }

    private static String key(String mac) {
        return mac.toUpperCase();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
