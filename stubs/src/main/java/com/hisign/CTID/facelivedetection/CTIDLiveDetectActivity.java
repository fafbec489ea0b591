/*
 * Stand-in for the Hisign CTID SDK's CTIDLiveDetectActivity (proprietary identity plug-in, not
 * served). A sign-in service stand-in: the app only reads the plug-in's version, which it sends to
 * the identity server with each check.
 */
package com.hisign.CTID.facelivedetection;

import android.app.Activity;

public class CTIDLiveDetectActivity extends Activity {
    private static final String VERSION = "standin-1.0";

    public static String getVersion() {
        return VERSION;
    }
}
