/*
 * Stand-in for the umeng analytics agent MobclickAgent (com.umeng.analytics; the real umeng jars
 * are kept off the class path). An analytics service: the app reports each screen's resume and
 * pause, and this stand-in sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** A screen of context came to the foreground. */
    public static void onResume(Context context) {
    }

    /** A screen of context left the foreground. */
    public static void onPause(Context context) {
    }
}
