/*
 * Stand-in for FastBle's BleException (com.clj.fastble, not served): a failed BLE operation with
 * a code and a description. The stand-in BleManager uses the codes below.
 */
package com.clj.fastble.exception;

public class BleException {

    /** The device did not answer in time (e.g. not in range). */
    public static final int CODE_TIMEOUT = 100;
    /** Anything else: Bluetooth off, not connected, unknown service or characteristic. */
    public static final int CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
