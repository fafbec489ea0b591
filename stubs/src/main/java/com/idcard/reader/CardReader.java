/*
 * Stand-in for the ID-card reader SDK's CardReader (proprietary, not served). A sign-in service
 * stand-in: the app only reads the reader plug-in's version (ASCII bytes), which it sends to the
 * identity server with each check.
 */
package com.idcard.reader;

import java.nio.charset.StandardCharsets;

public class CardReader {
    private static final String VERSION = "standin-1.0";

    public byte[] getVersion() {
        return VERSION.getBytes(StandardCharsets.US_ASCII);
    }
}
