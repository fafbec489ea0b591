/*
 * Stand-in for a umeng statistics internal, under the shortened name that the in-tree copy
 * com.umeng.commonsdk.statistics.d.c (the latent-report policy) implements: a listener told the
 * imprint settings whenever they change.
 */
package com.umeng.commonsdk.statistics.c;

public interface g {
    void a(com.umeng.commonsdk.statistics.b.b.a settings);
}
