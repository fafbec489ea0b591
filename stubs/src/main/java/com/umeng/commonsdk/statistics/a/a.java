/*
 * Stand-in for a umeng statistics internal, under the shortened name that the in-tree copy
 * com.umeng.commonsdk.statistics.d.c (the latent-report policy) calls: a(window, seed) spreads
 * reports over a window of seconds, giving each device (seed) its own delay in milliseconds,
 * from 0 up to the window.
 */
package com.umeng.commonsdk.statistics.a;

public class a {

    public static long a(int windowSeconds, String seed) {
        int hash = seed == null ? 0 : seed.hashCode();
        return ((hash & 0x7fffffffL) % (windowSeconds * 1000L + 1));
    }
}
