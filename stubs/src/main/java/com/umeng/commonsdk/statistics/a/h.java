/*
 * Stand-in for a umeng statistics internal (the report tracer), under the shortened name that the
 * in-tree copy com.umeng.commonsdk.statistics.d.c (the latent-report policy) calls: one tracer per
 * application; a() tells whether a report is being sent right now. The analytics stand-in sends no
 * reports, so it never is.
 */
package com.umeng.commonsdk.statistics.a;

import android.content.Context;

public class h {
    private static h instance;

    private h() {
    }

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public boolean a() {
        return false;
    }
}
