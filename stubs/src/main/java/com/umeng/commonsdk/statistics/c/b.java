/*
 * Stand-in for a umeng statistics internal (the report cache), under the shortened name that the
 * in-tree copy com.umeng.commonsdk.statistics.d.c (the latent-report policy) calls: a() tells
 * whether cached reports are waiting to be sent, f() when the last report was sent (ms). The
 * analytics stand-in caches nothing; it counts the cache's creation as the last send.
 */
package com.umeng.commonsdk.statistics.c;

public class b {
    private final long lastSent = System.currentTimeMillis();

    public boolean a() {
        return false;
    }

    public long f() {
        return lastSent;
    }
}
