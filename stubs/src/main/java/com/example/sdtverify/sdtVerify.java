/*
 * Stand-in for the sdtVerify identity SDK (proprietary, not served). A sign-in service stand-in:
 * init(packageName) sets the SDK up for the app of that package; it keeps the name and checks
 * nothing.
 */
package com.example.sdtverify;

public class sdtVerify {
    private static String packageName;

    public static synchronized void init(String appPackageName) {
        packageName = appPackageName;
    }
}
