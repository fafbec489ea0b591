/*
 * Stand-in for a umeng statistics internal, under the shortened name that the in-tree copy
 * com.umeng.commonsdk.statistics.d.c (the latent-report policy) calls: a(context) is the id of this
 * device (its ANDROID_ID), the seed of its report delay.
 */
package com.umeng.commonsdk.statistics.b;

import android.content.Context;
import android.provider.Settings;

public class a {

    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
