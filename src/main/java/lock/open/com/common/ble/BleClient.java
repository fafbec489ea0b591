/*
 * Wraps the FastBle BleManager for a single lock connection. Scanning keeps only devices whose
 * advertised name starts with a given seven-character prefix and reports them to BleHub. A
 * connection counts as successful only after MTU negotiation and notification setup, and writes go
 * to a fixed service and characteristic. Notification chunks are reassembled by assemblePacket
 * into whole packets, using a length read from a 12-byte header in the first chunk, and each
 * complete packet is handed to the PacketListener. receivedCount, packetLength and packetBuffer
 * hold the shared reassembly state, which is reset on disconnect or on a length error.
 */
package lock.open.com.common.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lock.open.com.common.app.AppManager;
import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.ByteUtil;

public class BleClient {

    private final static String tag = BleClient.class.getSimpleName();

    /**
     * Replaced with a new list each time a scan starts and extended in onScanning; the same list
     * object goes to BleHub on every match and again when the scan ends.
     */
    private List<BleDevice> scanResults;

    /**
     * Set on connect success and cleared on disconnect; write2 sends only while it is non-null.
     */
    private volatile BleDevice connectedDevice;

    /**
     * Counts the bytes of the current packet gathered so far; zero means the next chunk must start
     * with a header.
     */
    private volatile int receivedCount = 0;
    private volatile int packetLength;
    private volatile byte[] packetBuffer;

    private PacketListener listener;

    public BleClient(PacketListener listener) {

        this.listener = listener;

        // The cast needs AppManager.init to have stored an Application before this constructor
        // runs.
        BleManager.getInstance().init((Application) AppManager.getContext());
        BleManager.getInstance().enableLog(true).setReConnectCount(0, 5000).setOperateTimeout(7000);
    }

    public void setConnectedDevice(BleDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    public boolean isBluetoothEnabled() {
        return BleManager.getInstance().isBlueEnable();
    }

    public void enableBluetooth2() {
        BleManager.getInstance().enableBluetooth();
    }

    public void disableBluetooth2() {
        BleManager.getInstance().disableBluetooth();
    }

    public void startScan(long timeout, String bleName) {

        if (!isBluetoothEnabled()) {
            enableBluetooth2();
        }

        if (timeout == 0) {
            timeout = 10L;
        }

        initScanRule2(timeout);
        scan2(bleName);
    }

    public void connect2(String mac) {

        // Three cases: not connected starts a connect; already connected to the device held in
        // connectedDevice does nothing and fires no callback; connected otherwise drops all links
        // and then connects to this MAC.
        if (!BleManager.getInstance().isConnected(mac)) {
            BleManager.getInstance().connect(mac, gattCallback);
        } else {
            if (connectedDevice == null || !connectedDevice.getMac().equals(mac)) {
                BleManager.getInstance().disconnectAllDevice();
                BleManager.getInstance().connect(mac, gattCallback);
            }
        }
    }

    private void initScanRule2(long timeout) {
        String[] uuid_service = null;
        UUID[] serviceUuids = null;

        if (uuid_service != null && uuid_service.length > 0) {

            serviceUuids = new UUID[uuid_service.length];
            for (int i = 0; i < uuid_service.length; i++) {
                String name = uuid_service[i];
                String[] components = name.split("-");
                if (components.length != 5) {
                    serviceUuids[i] = null;
                } else {
                    serviceUuids[i] = UUID.fromString(uuid_service[i]);
                }
            }
        }

        // No name or MAC is given to the rule; name matching is done in onScanning instead.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备
                .setDeviceName(true, null)   // 只扫描指定广播名的设备
                .setDeviceMac(null)                  // 只扫描指定mac的设备
                .setAutoConnect(false)               // 连接时的autoConnect参数
                .setScanTimeOut(timeout)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }





    private BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {

            LogFacade.error(tag, "开始连接蓝牙");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {


            // Library error code 101 turns Bluetooth off before the failure is reported.
            if (exception.getCode() == 101) {

                disableBluetooth2();
            }

            // Reports failure through the fixed connect command ID, which ends the pending connect
            // request in BleHub's tracker.
            BleHub.getInstance().notifyConnectResult(bleDevice.getMac(), false);

            LogFacade.error(tag, bleDevice.getName() + exception.toString() + "蓝牙连接失败,蓝牙关闭");
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

            LogFacade.error(tag, "onConnectSuccess");

            // Stored before MTU setup so that later writes have a target, but success is reported
            // only once notifications are enabled.
            setConnectedDevice(bleDevice);

            setMtu2(bleDevice, 100);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            //处理蓝牙断开事件
            BleHub.getInstance().notifyDisconnect(bleDevice.getMac(), isActiveDisConnected);

            LogFacade.error(tag, "onDisConnected");

            // Clearing the count discards any half-received packet, so the next notification is
            // read as a fresh header.
            setConnectedDevice(null);

            receivedCount = 0;

        }
    };

    private void scan2(String bleName) {

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                scanResults = new ArrayList<>();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if(bleDevice.getName() != null) {
                    Log.e("name", bleDevice.getName());
                    // Only names longer than seven characters are compared, and only their first
                    // seven characters, so bleName must be exactly seven characters to match
                    // anything. For example, "BLEKEY_0001" matches "BLEKEY_".
                    if (bleDevice.getName().length() > 7 && bleName.equals(bleDevice.getName().substring(0, 7))) {
                        scanResults.add(bleDevice);
                        // The whole list so far is sent on each match, so listeners receive the
                        // same growing list object every time.
                        BleHub.getInstance().notifyScanResult(scanResults, bleName);
                    }


                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Sends this class's filtered list, not the library's unfiltered result list.
                BleHub.getInstance().notifyScanFinished(scanResults, bleName);
            }
        });
    }


    //设置mtu
    private void setMtu2(final BleDevice bleDevice, int mtu) {
        // Asks for an MTU of 100. Both outcomes go on to enable notifications, so a failed MTU
        // change still lets the connection proceed, with 20-byte write chunks.
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(tag, "onsetMTUFailure" + exception.toString());
                BleManager.getInstance().setSplitWriteNum(20);

                enableNotify(bleDevice, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.i(tag, "onMtuChanged: " + mtu);

                // Write chunks are the MTU minus the 3-byte ATT header, capped at 60. For example,
                // an MTU of 23 gives 20, and any MTU above 65 gives 60.
                if (mtu > 65) {
                    BleManager.getInstance().setSplitWriteNum(60);
                } else {
                    BleManager.getInstance().setSplitWriteNum(mtu - 3);
                }

                enableNotify(bleDevice, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
            }
        });

    }

    public boolean isConnected2(String mac) {

        return BleManager.getInstance().isConnected(mac);
    }



    public void enableNotify(final BleDevice bleDevice, String uuidService, String uuid_character) {

        BleManager.getInstance().notify(
                bleDevice,
                uuidService,
                uuid_character,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {

                        LogFacade.error(tag, "打开通知操作成功");

                        // Here a connect finishes: this success resolves the pending connect
                        // request in BleHub's tracker.
                        BleHub.getInstance().notifyConnectResult(bleDevice.getMac(), true);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogFacade.error(tag, "打开通知操作失败");

                        BleHub.getInstance().notifyConnectResult(bleDevice.getMac(), false);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        LogFacade.error(tag, HexUtil.formatHexString(data));

                        // Each notification is treated as one chunk of a packet; a chunk may hold
                        // a whole packet or only part of one.
                        assemblePacket(data);

                    }
                });
    }

    public void write2(byte[] bytes, String uuid_service, String uuid_write) {
        LogFacade.error(tag, "sendMethod:=" + HexUtil.formatHexString(bytes));
        LogFacade.error(tag, "sendMethod:=" + bytes.length);

        // With no connected device the bytes are dropped and no write callback fires; the request
        // that BleHub tracks for this send then ends by timeout.
        if (connectedDevice != null) {

            BleManager.getInstance().write(
                    connectedDevice,
                    uuid_service,
                    uuid_write,
                    bytes,
                    true,
                    new BleWriteCallback() {

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogFacade.error(tag, "BleWriteResponse:success--" + current + "---" + total);
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            if (exception.getCode() == 101) {

                                disableBluetooth2();
                            }
                            LogFacade.error(tag, "BleWriteResponse:error----dle" + exception.toString());
                        }
                    });
        }
    }

    /**
     * Synchronized so that chunks arriving on different threads cannot interleave while the shared
     * count and buffer are updated.
     */
    public synchronized void assemblePacket(byte[] bytes) {

        if (receivedCount == 0) {

            // The first chunk must hold the full 12-byte header: 4 sync bytes, 1 version byte, 2
            // command ID bytes, 1 flag byte and 4 length bytes.
            if (bytes.length < 12) {
                LogFacade.error("YJX", "数据包长度错误");
                return;
            }

            // Only the 12 header bytes are copied into the 20-byte buffer. The little-endian order
            // set here does not change the byte-array reads that follow.
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer = buffer.put(bytes, 0, 12);
            buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);

            buffer.flip();

            byte[] sync_bytes = new byte[4];
            buffer.get(sync_bytes);

            byte[] version_bytes = new byte[1];
            buffer.get(version_bytes);

            byte[] cmdID_bytes = new byte[2];
            buffer.get(cmdID_bytes);

            byte[] flag_bytes = new byte[1];
            buffer.get(flag_bytes);

            byte[] page_length_bytes = new byte[4];
            buffer.get(page_length_bytes);

            //页长度
            String page_length = ByteUtil.toHexString(page_length_bytes);
            // The length field is read through its hex text. The first four hex characters give
            // the data length and the next four are parsed into pageIndex. With the text
            // "00100001", the data length is 0x10 = 16, so packetLength is 16 + 14 = 30, where 14
            // is the 12 header bytes plus 2.
            String pageDataLength_hex = page_length.substring(0, 4);
            int pageIndex = Integer.valueOf(page_length.substring(4, 8), 16);
            int pageDataLength = Integer.valueOf(pageDataLength_hex, 16);
            packetLength = pageDataLength + 14;

            packetBuffer = new byte[packetLength];

            LogFacade.error(tag, "PAGELENGTH----" + packetLength);

        }

        // A chunk longer than the bytes still missing abandons the packet and resets the count, so
        // the next chunk is read as a new header. This also applies to a first chunk that holds
        // more than its header announces.
        if (bytes.length > packetLength - receivedCount) {
            LogFacade.error("YJX", "数据包长度错误");
            receivedCount = 0;
            return;
        }

        System.arraycopy(bytes, 0, packetBuffer, receivedCount, bytes.length);
        receivedCount += bytes.length;
        // receivedCount is cleared before the listener runs, and the listener gets a copy of the
        // buffer.
        if (receivedCount == packetLength) {
            receivedCount = 0;
            byte[] data = new byte[packetLength];
            System.arraycopy(packetBuffer, 0, data, 0, packetBuffer.length);

            if (null != listener) {
                listener.onPacket(data);
            }
        }

    }

    public interface PacketListener {

        void onPacket(byte[] bytes);
    }
}
