/*
 * Decides whether a delayed ("latent") report should start and with what delay, keeping the result
 * in fields guarded by the lock object q. The factory creates one shared instance and passes it
 * the value from com.umeng.commonsdk.statistics.b.b.a(context).b(); a(config) turns config strings
 * into a threshold in milliseconds and a latent parameter. a() requires both j.a() and k.a() to be
 * false, then compares the time since k.f() with that threshold to set the pending flag, the delay
 * and the elapsed time. Callers read these through b(), d() and e() and clear the flag with c().
 */
package com.umeng.commonsdk.statistics.d;

import android.content.Context;

import com.umeng.commonsdk.statistics.a.h;
import com.umeng.commonsdk.statistics.c.g;
import com.umeng.commonsdk.statistics.d_2;

public class c implements g
{
  private static c s = null;
  private final int a_3 = 360;
  private final int b_3 = 36;
  private final int c = 1;
  private final int d = 1800;
  private final long e = 3600000L;
  private final long f = 1296000000L;
  private final long g = 129600000L;
  private final int h_2 = 1800000;
  private final int i = 10;
  /**
   * Threshold in milliseconds; the default equals 360 hours times 3600000.
   */
  private long l = 1296000000L;
  private int m = 10;
  private long n = 0L;
  private long o = 0L;
  private boolean p = false;
  private com.umeng.commonsdk.statistics.c.b k;
  private Context r;
  private Object q = new Object();
  private h j;

  private c(Context paramContext, com.umeng.commonsdk.statistics.c.b paramCacheInfo)
  {
    this.r = paramContext;
    this.j = h.a(paramContext);
    this.k = paramCacheInfo;
  }

  /**
   * Only the first call's context and cache info are kept; later arguments are ignored and the
   * same instance is returned.
   */
  public static synchronized c a(Context paramContext, com.umeng.commonsdk.statistics.c.b paramCacheInfo)
  {
    if (s == null)
    {
      s = new c(paramContext, paramCacheInfo);
      s.a(com.umeng.commonsdk.statistics.b.b.a(paramContext).b());
    }
    return s;
  }

  public long d()
  {
    synchronized (this.q)
    {
      return this.n;
    }
  }

  public long e()
  {
    return this.o;
  }

  public boolean b()
  {
    synchronized (this.q)
    {
      return this.p;
    }
  }

  public void c()
  {
    synchronized (this.q)
    {
      this.p = false;
      return;
    }
  }

  /**
   * Returns true only when it newly marks a latency as pending; while p is already set it returns
   * false without recomputing. Past the threshold l the delay comes from a.a.a(m, str); between 36
   * hours (129600000 ms) and l the delay is zero; at 36 hours or less nothing changes.
   */
  public boolean a()
  {
    boolean bool = false;
    if ((!this.j.a()) && (!this.k.a()))
    {
      synchronized (this.q)
      {
        if (this.p)
          return bool;
      }
      long start = this.k.f();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > this.l)
      {
        String str = com.umeng.commonsdk.statistics.b.a.a(this.r);
        synchronized (this.q)
        {
          this.n = com.umeng.commonsdk.statistics.a.a.a(this.m, str);
          this.o = elapsed;
          this.p = true;
          bool = true;
        }
      }
      else if (elapsed > 129600000L)
      {
        synchronized (this.q)
        {
          this.n = 0L;
          this.o = elapsed;
          this.p = true;
          bool = true;
        }
      }
    }
    return bool;
  }

  // Reads "latent_hours" and "latent" from the config, falling back to defaults when out of range.
  @Override
  public void a(com.umeng.commonsdk.statistics.b.b.a paramConfig)
  {
    // Integer.valueOf throws NumberFormatException on non-numeric config text. Hours of 36 or less
    // fall back to 360, so "24" gives 360 × 3600000 = 1296000000 ms, while "48" gives 172800000
    // ms.
    int hours = Integer.valueOf(paramConfig.a("latent_hours", String.valueOf(360)));
    this.l = ((hours > 36) ? hours : 360) * 3600000L;
    int latent = Integer.valueOf(paramConfig.a("latent", "0"));
    // A latent value outside 1..1800 is treated as 0, which selects d_2.c when it lies in
    // 1..1800000 and otherwise 10; for example "5000" ends up as one of those two.
    if ((latent < 1) || (latent > 1800))
      latent = 0;
    if (latent == 0)
    {
      if ((d_2.c > 0) && (d_2.c <= 1800000))
        this.m = d_2.c;
      else
        this.m = 10;
    }
    else
    {
      this.m = latent;
    }
  }
}
