/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by any registry). The app only
 * takes an activity's bar and destroys it when the activity is destroyed: with() hands out one bar
 * per activity, kept until destroy() lets it go.
 */
package com.gyf.barlibrary;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** The bar of activity, made on first use. */
    public static synchronized ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /** Releases this bar, so the destroyed activity is no longer held. */
    public void destroy() {
        synchronized (ImmersionBar.class) {
            BARS.remove(activity);
        }
    }
}
