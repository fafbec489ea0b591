/*
 * Stand-in for a umeng statistics internal (the imprint: settings the umeng server sends), under
 * the shortened names that the in-tree copy com.umeng.commonsdk.statistics.d.c (the latent-report
 * policy) calls: one imprint per application; b() is its current settings, and a(key, default)
 * reads one of them. No umeng server sends settings here, so every key reads its default.
 */
package com.umeng.commonsdk.statistics.b;

import android.content.Context;

public class b {
    private static b instance;

    private final a settings = new a();

    private b() {
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public a b() {
        return settings;
    }

    public static class a {

        /** The setting key, or defaultValue when the server has not set it (always, here). */
        public String a(String key, String defaultValue) {
            return defaultValue;
        }
    }
}
