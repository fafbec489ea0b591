/*
 * Stand-in for a umeng statistics internal, under the shortened name that the in-tree copy
 * com.umeng.commonsdk.statistics.d.c (the latent-report policy) reads: c is the server's default
 * latent window in seconds. No umeng server gives one here, so it is 0 (unset).
 */
package com.umeng.commonsdk.statistics;

public class d_2 {
    public static int c = 0;
}
