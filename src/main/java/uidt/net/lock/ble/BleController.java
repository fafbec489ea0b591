/*
 * Wraps the FastBle BleManager singleton to scan for, connect to and write to lock and key
 * devices, and reports results over EventBus. Scans keep names that match a seven-character
 * prefix, post the growing list while scanning, and post a rebuilt list when they finish.
 * Connecting follows a chain of callbacks. gattCallback.onConnectSuccess requests an MTU of 100;
 * either MTU outcome sets the split write size and calls enableNotify; only a successful notify
 * posts BleConnectSuccess. Incoming notifications go to BleDataParser, failures post plain
 * integers such as -1, and a disconnect resets the parser's lengths and posts -5.
 */
package uidt.net.lock.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lock.open.com.common.app.AppManager;
import lock.open.com.common.log.LogFacade;

import org.greenrobot.eventbus.EventBus;

import uidt.net.lock.app.AppAplication;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.BleKnotApplyBean;
import uidt.net.lock.bean.BleNormalBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.util.AppConfig;

/**
 * Of the instance fields, only lockNo is read by this class's own methods; the others are set and
 * read by callers through the accessors.
 */
public class BleController {
    private static final String TAG = BleController.class.getSimpleName();

    /**
     * Set by connectLock and read by the notify and already-connected paths. It is passed through
     * String.valueOf, so a null lockNo becomes the text null in the event.
     */
    private String lockNo;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * controller to other threads.
     */
    private static volatile BleController instance;

    private DBLockTable lockTable;
    private String houseId;
    private String lockName;
    private String mac;
    private int state;
    private BleKnotApplyBean knotApply;

    public DBLockTable getLockTable() {
        return lockTable;
    }

    public void setLockTable(DBLockTable lockTable) {
        this.lockTable = lockTable;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHouseId() {
        return houseId;
    }

    /**
     * Returns the mac field stored by setMac, not the address of any connected device.
     */
    public String getMac2() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public BleKnotApplyBean getKnotApply() {
        return knotApply;
    }

    public void setKnotApply(BleKnotApplyBean knotApply) {
        this.knotApply = knotApply;
    }

    /**
     * Initialises BleManager with the application context. It then sets zero reconnect attempts
     * (5000 ms interval), a 10000 ms connect timeout and a 10000 ms operation timeout. Every
     * construction repeats this setup on the shared BleManager.
     */
    public BleController() {
        BleManager.getInstance().init((Application) AppManager.getContext());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(0, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(10000);
    }

    /**
     * The outer check avoids locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static BleController getInstance() {
        if (instance == null) {
            synchronized (BleController.class) {
                if (instance == null) {
                    instance = new BleController();
                }
            }
        }
        return instance;
    }

    /**
     * Scans for 10000 ms for devices whose names start with AILOCK_.
     */
    public void scanAilock() {
        long duration = 10000;
        startAilockScan(duration);
    }

    /**
     * When Bluetooth is off, it only asks to enable it and returns without scanning, so the caller
     * must call again. All filters are passed as null or false, so configureScan applies only the
     * timeout and name matching happens in scanDevices.
     */
    public void startAilockScan(long duration) {
        if (!isBluetoothEnabled()) {
            enableBluetooth3();
        } else {
            String[] uuids = null;
            String names = null;
            String mac = null;
            boolean isAutoConnect = false;

            configureScan(uuids, names, mac, isAutoConnect, duration);
            scanDevices("AILOCK_");
        }
    }

    public void scanBleKey() {
        long duration = 10000;
        startBleKeyScan(duration);
    }

    /**
     * Same flow as startAilockScan, but it matches the BLEKEY_ prefix, whose in-progress results
     * are posted as a bare list.
     */
    public void startBleKeyScan(long duration) {
        if (!isBluetoothEnabled()) {
            enableBluetooth3();
        } else {
            String[] uuids = null;
            String names = null;
            String mac = null;
            boolean isAutoConnect = false;

            configureScan(uuids, names, mac, isAutoConnect, duration);
            scanDevices("BLEKEY_");
        }
    }

    /**
     * lockNo is stored before the Bluetooth check, so it stays set even when this call only
     * enables Bluetooth and connects nothing.
     */
    public void connectLock(String address, String lockNo, String deviceName) {
        this.lockNo = lockNo;

        if (!getInstance().isBluetoothEnabled()) {
            getInstance().enableBluetooth3();
        } else {
            connectDevice(address);
        }
    }

    /**
     * Three cases. When the address is not connected, it connects. When it is the single connected
     * device, BleConnectSuccess is posted at once, skipping the MTU and notify setup. When other
     * devices are also connected, all are disconnected and this address is connected anew.
     */
    private void connectDevice(String address) {
        if (!BleManager.getInstance().isConnected(address)) {
            BleManager.getInstance().connect(address, gattCallback);
        } else {
            List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
            if (allConnectedDevice != null && allConnectedDevice.size() == 1 && allConnectedDevice.get(0).getMac().equals(address)) {
                EventBus.getDefault().post(new BleConnectSuccess(String.valueOf(lockNo), "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000", address, allConnectedDevice.get(0)));
            } else {
                BleManager.getInstance().disconnectAllDevice();
                BleManager.getInstance().connect(address, gattCallback);
            }
        }
    }

    /**
     * Subscribes to notifications on the given characteristic. Success posts BleConnectSuccess
     * carrying lockNo and the fixed UUID strings rather than the arguments, and failure posts
     * Integer -1. Every notified packet is logged as hex and passed with its device to
     * BleDataParser.receiveChunk for reassembly.
     */
    public void enableNotify(BleDevice bleDevice, String notifyUuid, String charUuid) {
        BleManager.getInstance().notify(bleDevice, notifyUuid, charUuid, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                LogFacade.error(TAG, "打开通知操作成功=" + lockNo);
                EventBus.getDefault().post(new BleConnectSuccess(String.valueOf(lockNo), "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000", bleDevice.getMac(), bleDevice));
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogFacade.error(TAG, "打开通知操作失败");
                EventBus.getDefault().post(-1);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                LogFacade.error(TAG, HexUtil.formatHexString(data));
                BleDataParser.receiveChunk(data, bleDevice);
            }
        });
    }

    /**
     * Writes with splitting enabled (the true argument), so the library sends data in chunks of
     * the split write size set after MTU negotiation, 20 bytes. onWriteSuccess logs each chunk's
     * index against the total. A failure with code 101 turns Bluetooth off; other codes are only
     * logged.
     */
    public void writeData(final byte[] data, final BleDevice bleDevice, String service, String character) {
        LogFacade.error(TAG, "sendMethod:=" + HexUtil.formatHexString(data));
        LogFacade.error(TAG, "sendMethod:=" + data.length);
        BleManager.getInstance().write(
                bleDevice,
                service,
                character,
                data,
                true,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogFacade.error(TAG, "BleWriteResponse:success--" + current + "---" + total);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        if (exception.getCode() == 101) {
                            getInstance().disableBluetooth3();
                        }
                        LogFacade.error(TAG, "BleWriteResponse:error----" + "dle" + exception.toString());
                    }
                });
    }

    /**
     * Static variant that finds the device itself. It writes only when exactly one device is
     * connected and its MAC equals mac; otherwise nothing is sent and no callback or event fires.
     */
    public static void writeToConnected(final byte[] data, String mac, String service, String character) {
        Log.e(TAG, "sendMethod:=" + HexUtil.formatHexString(data));
        Log.e(TAG, "sendMethod:=" + data.length);
        List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
        if (allConnectedDevice != null && allConnectedDevice.size() == 1 && allConnectedDevice.get(0).getMac().equals(mac)) {
            BleManager.getInstance().write(
                    allConnectedDevice.get(0),
                    service,
                    character,
                    data,
                    true,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogFacade.error(TAG, "BleWriteResponse:success--" + current + "---" + total);
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            if (exception.getCode() == 101) {
                                getInstance().disableBluetooth3();
                            }
                            LogFacade.error(TAG, "BleWriteResponse:error----" + "mac" + exception.toString());
                        }
                    });
        }
    }

    public void disconnectAll() {
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Shared by every scan: it is replaced at scan start and again at scan end. During scanning
     * the same list object is posted after each match, so receivers hold a list that keeps
     * growing.
     */
    private static List<BleBean> scanResults;

    private BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogFacade.error(TAG, "开始连接蓝牙");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // Every connect failure posts -1; code 133 also disconnects the device before the
            // failure is logged.
            EventBus.getDefault().post(-1);
            if (exception.getCode() == 133) {
                disconnect2(bleDevice);
            }
            LogFacade.error(TAG, bleDevice.getName() + exception.toString() + "蓝牙连接失败," + "蓝牙关闭 code=" + exception.getCode());
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogFacade.error(TAG, "onConnectSuccess");
            // Next step of the connect chain; the MTU callback continues to enableNotify whether
            // the request succeeds or fails.
            setMtu3(bleDevice, 100);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            LogFacade.error(TAG, "onDisConnected");
            // Clears BleDataParser's received and expected packet lengths so the next connection
            // starts reassembly from zero, then posts -5.
            BleDataParser.setReceivedLength(0);
            BleDataParser.setPacketLength(0);
            EventBus.getDefault().post(-5);
        }
    };

    /**
     * Builds the scan rule. A UUID string that does not have exactly five dash-separated parts
     * becomes a null entry; for example, {"abc"} gives a one-element array holding null. An empty
     * name or MAC leaves that filter null. Every current caller passes nulls and false, so only
     * the timeout takes effect.
     */
    private void configureScan(String[] uuids, String names, String mac,
                               boolean isAutoConnect, long time) {
        UUID[] serviceUuids = null;
        String deviceName = null;
        String deviceMac = null;
        boolean autoConnect = false;
        long timeoutInMillis = 10000;

        if (uuids != null && uuids.length > 0) {
            serviceUuids = new UUID[uuids.length];
            for (int i = 0; i < uuids.length; i++) {
                String uuid = uuids[i];
                String[] elements = uuid.split("-");
                if (elements.length != 5) {
                    serviceUuids[i] = null;
                } else {
                    serviceUuids[i] = UUID.fromString(uuid);
                }
            }
        }

        if (!TextUtils.isEmpty(names)) {
            deviceName = names;
        }
        if (!TextUtils.isEmpty(mac)) {
            deviceMac = mac;
        }
        autoConnect = isAutoConnect;
        timeoutInMillis = time;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setDeviceName(true, deviceName)
                .setDeviceMac(deviceMac)
                .setAutoConnect(autoConnect)
                .setScanTimeOut(timeoutInMillis)
                .build();
        // The rule must be installed before scanDevices calls scan, which is the order both start
        // methods follow.
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void scanDevices(final String lock) {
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
            public void onScanning(BleDevice result) {
                // Keeps only names longer than 7 characters whose first 7 equal the prefix, and
                // tags them type 1. Example: BLEKEY_01 matches BLEKEY_, but a name of exactly
                // BLEKEY_ (7 characters) does not. Each match reposts the whole list so far, as a
                // bare list for BLEKEY_ and wrapped in BleNormalBean for any other prefix.
                if (result.getName() != null) {
                    Log.e("name", result.getName());
                    if (result.getName().length() > 7) {
                        if (lock.equals(result.getName().substring(0, 7))) {
                            BleBean bleBean = new BleBean(result.getName(), result.getMac(), result.getRssi(), 1);
                            scanResults.add(bleBean);
                            if (lock.equals("BLEKEY_")) {
                                EventBus.getDefault().post(scanResults);
                            } else {
                                EventBus.getDefault().post(new BleNormalBean(scanResults));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Rebuilt from the full result with only the scanned prefix's names and type 2.
                // It is sent even when empty.
                scanResults = new ArrayList<>();
                for (int i = 0; i < scanResultList.size(); i++) {
                    if (!TextUtils.isEmpty(scanResultList.get(i).getName())
                            && scanResultList.get(i).getName().length() > 7
                            && lock.equals(scanResultList.get(i).getName().substring(0, 7))) {
                        LogFacade.error("YJX", "SAOMIAO=" + scanResultList.get(i).getName());
                        BleBean ble = new BleBean(
                                scanResultList.get(i).getName(),
                                scanResultList.get(i).getMac(),
                                scanResultList.get(i).getRssi(), 2);
                        scanResults.add(ble);
                    }
                }
                // Unlike onScanning, the final list is posted bare for both prefixes, so AILOCK_
                // listeners receive a List event here rather than a BleNormalBean.
                EventBus.getDefault().post(scanResults);
            }
        });
    }

    public boolean isBluetoothEnabled() {
        return BleManager.getInstance().isBlueEnable();
    }

    public void enableBluetooth3() {
        BleManager.getInstance().enableBluetooth();
    }

    public void disableBluetooth3() {
        BleManager.getInstance().disableBluetooth();
    }

    /**
     * Both outcomes continue to enableNotify on the fixed UUIDs. On failure the split write size
     * is set to 20. On success the device MAC is stored in AppConfig.currentUserName, and the
     * split size comes from AppConfig.pageSize, which both branches set to 20, for example for a
     * negotiated MTU of either 23 or 100.
     */
    private void setMtu3(final BleDevice bleDevice, int mtu) {
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(TAG, "onsetMTUFailure" + exception.toString());
                BleManager.getInstance().setSplitWriteNum(20);
                enableNotify(bleDevice, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
            }

            @Override
            public void onMtuChanged(int mtu) {
                AppConfig.currentUserName = bleDevice.getMac();
                Log.i(TAG, "onMtuChanged: " + mtu);
                if (mtu > 65) {
                    AppConfig.pageSize = 20;
                } else {
                    AppConfig.pageSize = 20;
                }
                BleManager.getInstance().setSplitWriteNum(AppConfig.pageSize);
                enableNotify(bleDevice, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
            }
        });
    }

    public boolean isBleSupported() {
        return BleManager.getInstance().isSupportBle();
    }

    public boolean isConnected(String address) {
        return BleManager.getInstance().isConnected(address);
    }

    /**
     * Shows a short toast on the application context for device error codes 1 to 5, 7 to 20 and
     * 255. Code 6 and any other value show nothing.
     */
    public void showErrorToast(int errorCode) {
        if (errorCode == 1) {
            Toast.makeText(AppAplication.getAppContext(), "包格式错误！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 2) {
            Toast.makeText(AppAplication.getAppContext(), "密码错误！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3) {
            Toast.makeText(AppAplication.getAppContext(), "网络中断！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 4) {
            Toast.makeText(AppAplication.getAppContext(), "用户未登记！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 5) {
            Toast.makeText(AppAplication.getAppContext(), "无效钥匙！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 7) {
            Toast.makeText(AppAplication.getAppContext(), "权限不足！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 8) {
            Toast.makeText(AppAplication.getAppContext(), "应答超时！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 9) {
            Toast.makeText(AppAplication.getAppContext(), "权限校验错误！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 255) {
            Toast.makeText(AppAplication.getAppContext(), "未知错误！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 10) {
            Toast.makeText(AppAplication.getAppContext(), "钥匙不存在！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 11) {
            Toast.makeText(AppAplication.getAppContext(), "钥匙过期！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 12) {
            Toast.makeText(AppAplication.getAppContext(), "到达钥匙最大可用次数！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 13) {
            Toast.makeText(AppAplication.getAppContext(), "临时钥匙无效！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 14) {
            Toast.makeText(AppAplication.getAppContext(), "钥匙已存在！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 15) {
            Toast.makeText(AppAplication.getAppContext(), "用户已存在！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 16) {
            Toast.makeText(AppAplication.getAppContext(), "密码失效！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 17) {
            Toast.makeText(AppAplication.getAppContext(), "无效指令！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 18) {
            Toast.makeText(AppAplication.getAppContext(), "门锁时间异常！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 19) {
            Toast.makeText(AppAplication.getAppContext(), "门锁NB芯片故障！", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 20) {
            Toast.makeText(AppAplication.getAppContext(), "门锁无NB芯片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disconnects only this device, unlike disconnectAll; onConnectFail uses it for code 133.
     */
    public void disconnect2(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }
}
