/*
 * Stand-in for FastBle's BleScanCallback (com.clj.fastble, not served): the scan events that the
 * stand-in BleManager delivers on the main looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement heard; callers may override it and call super. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** A device that matches the scan rule, once per scan. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
