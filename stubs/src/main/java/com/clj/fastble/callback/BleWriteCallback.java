/*
 * Stand-in for FastBle's BleWriteCallback (com.clj.fastble, not served): the outcome of each
 * written packet, delivered on the main looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current counts from 1 up to total; justWrite is the packet just written. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
