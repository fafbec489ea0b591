/*
 * Stand-in for the identity service's KeyProvider (com.auth.key, proprietary, not served). A
 * sign-in service stand-in: getKey() gives the app's access key for the identity server, which the
 * app sends as text. Here it is a fixed 16-character ASCII key, "STANDIN-AUTH-KEY", the key the
 * identity server stand-in can expect.
 */
package com.auth.key;

import java.nio.charset.StandardCharsets;

public class KeyProvider {
    private static final String KEY = "STANDIN-AUTH-KEY";

    public byte[] getKey() {
        return KEY.getBytes(StandardCharsets.US_ASCII);
    }
}
