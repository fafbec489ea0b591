/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble, not served): notify set-up and the
 * notifications of a characteristic, delivered on the main looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
