/*
 * Generic list adapter that hands per-type layouts and binding to the delegate manager b.
 * onCreateViewHolder asks the manager for the layout id of a view type, inflates it into a c
 * holder, offers it to the a(holder, view) hook and wires click and long-click listeners.
 * onBindViewHolder passes the list item at that position to the manager. Item types come from the
 * manager only once at least one delegate is registered.
 */
package com.zhy.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.a.a.a.b;
import com.zhy.a.a.a.c;

import java.util.List;

public class b_2<T> extends RecyclerView.Adapter
{
  protected Context e;
  protected b g;
  protected List<T> f;
  protected a h;

  public b_2(Context paramContext, List<T> paramList)
  {
    this.e = paramContext;
    this.f = paramList;
    this.g = new b();
  }

  public b_2 a(com.zhy.a.a.a.a<T> paramDelegate)
  {
    this.g.a(paramDelegate);
    return this;
  }

  public void a(c paramHolder, int paramInt)
  {
    a(paramHolder, this.f.get(paramInt));
  }

  public c a(ViewGroup paramViewGroup, int paramInt)
  {
    // The delegate registered for this view type supplies the layout resource id through a().
    int i = this.g.a(paramInt).a();
    c localHolder = c.a(this.e, paramViewGroup, i);
    a(localHolder, localHolder.a());
    a(paramViewGroup, localHolder, paramInt);
    return localHolder;
  }

  public void a(c paramHolder, T paramT)
  {
    // Binding uses the holder's current adapter position, not the index that chose the item.
    this.g.a(paramHolder, paramT, paramHolder.getAdapterPosition());
  }

  @Override
  public int getItemCount()
  {
    return this.f.size();
  }

  @Override
  public int getItemViewType(int paramInt)
  {
    // With no delegates the base class type (0) is used for every row.
    return !a() ? super.getItemViewType(paramInt) : this.g.a(this.f.get(paramInt), paramInt);
  }

  protected boolean a()
  {
    return this.g.a() > 0;
  }

  /**
   * Returning true wires listeners for every view type; subclasses can override it to exclude
   * types.
   */
  protected boolean a(int paramInt)
  {
    return true;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    a((c)paramViewHolder, paramInt);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return a(paramViewGroup, paramInt);
  }

  public void a(c paramHolder, View paramView)
  {
  }

  protected void a(ViewGroup paramViewGroup, final c paramHolder, int paramInt)
  {
    if (a(paramInt))
    {
      paramHolder.a().setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          // h is read at click time, so a listener set after holders were created still gets
          // clicks, and clicks before any listener is set are ignored.
          if (b_2.this.h != null)
          {
            // The position is read at click time, so it follows later inserts and moves rather
            // than the one at creation.
            int i = paramHolder.getAdapterPosition();
            b_2.this.h.a(paramView, paramHolder, i);
          }
        }
      });
      paramHolder.a().setOnLongClickListener(new View.OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View paramView)
        {
          boolean bool = false;
          if (b_2.this.h != null)
          {
            int i = paramHolder.getAdapterPosition();
            // Returning false when no listener is set leaves the long press unhandled.
            bool = b_2.this.h.b(paramView, paramHolder, i);
          }
          return bool;
        }
      });
    }
  }

  public void a(a paramListener)
  {
    this.h = paramListener;
  }

  public static abstract interface a
  {
    public abstract void a(View paramView, RecyclerView.ViewHolder paramViewHolder, int paramInt);

    public abstract boolean b(View paramView, RecyclerView.ViewHolder paramViewHolder, int paramInt);
  }
}
