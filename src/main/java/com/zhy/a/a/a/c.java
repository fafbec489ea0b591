/*
 * Wraps one RecyclerView item view and caches its child views by id, so repeated lookups skip
 * findViewById. Each setter resolves a child through that cache, applies one change and returns
 * the holder so calls can be chained.
 */
package com.zhy.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class c extends RecyclerView.ViewHolder
{
  private Context c;
  private View b;
  private SparseArray<View> a;

  public c(Context paramContext, View paramView)
  {
    super(paramView);
    this.c = paramContext;
    this.b = paramView;
    this.a = new SparseArray();
  }

  public static c a(Context paramContext, View paramView)
  {
    return new c(paramContext, paramView);
  }

  public static c a(Context paramContext, ViewGroup paramViewGroup, int paramInt)
  {
    // Inflates with attachToRoot false so RecyclerView adds the view itself, while layout params
    // still come from the parent.
    return new c(paramContext, LayoutInflater.from(paramContext).inflate(paramInt, paramViewGroup, false));
  }

  public View a()
  {
    return this.b;
  }

  // Looks the view up once and caches it by id.
  public <T extends View> T a(int paramInt)
  {
    View localView = (View)this.a.get(paramInt);
    // A null result is stored too, but since get then returns null again, a missing id is searched
    // anew on every call. The cast to T is unchecked, so a wrong type fails at the caller.
    if (localView == null)
    {
      localView = this.b.findViewById(paramInt);
      this.a.put(paramInt, localView);
    }
    return (T)localView;
  }

  public c a(int paramInt1, int paramInt2)
  {
    ((ImageView)a(paramInt1)).setImageResource(paramInt2);
    return this;
  }

  public c a(int paramInt, View.OnClickListener paramOnClickListener)
  {
    a(paramInt).setOnClickListener(paramOnClickListener);
    return this;
  }

  public c a(int paramInt, String paramString)
  {
    ((TextView)a(paramInt)).setText(paramString);
    return this;
  }

  public c a(int paramInt, boolean paramBoolean)
  {
    View localView = a(paramInt);
    // 0 and 8 are View.VISIBLE and View.GONE, so hiding also frees the view's layout space.
    localView.setVisibility(paramBoolean ? 0 : 8);
    return this;
  }
}
