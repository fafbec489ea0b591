/*
 * Wraps another adapter to show header views before and footer views after its items. Positions
 * below the header count map to headers, positions at or past headers plus inner items map to
 * footers, and the rest are shifted down by the header count and forwarded. View types double as
 * keys into the header and footer arrays, which is how onCreateViewHolder finds the view to wrap.
 */
package com.zhy.a.a.c;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.a.a.a.c;

public class a<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  private SparseArrayCompat<View> b = new SparseArrayCompat();
  private SparseArrayCompat<View> a_3 = new SparseArrayCompat();
  private RecyclerView.Adapter c_3;

  public a(RecyclerView.Adapter paramAdapter)
  {
    this.c_3 = paramAdapter;
  }

  private int c()
  {
    return this.c_3.getItemCount();
  }

  private boolean b(int paramInt)
  {
    // With 2 headers and 5 inner items, positions 7 and up are footers.
    return paramInt >= a() + c();
  }

  private boolean a(int paramInt)
  {
    return paramInt < a();
  }

  // Footer view types start at 200000.
  public void a(View paramView)
  {
    int i = this.b.size();
    // Keys grow with the footer count, so the first footer gets 200000 and the second 200001.
    this.b.put(i + 200000, paramView);
  }

  public int b()
  {
    return this.b.size();
  }

  public int a()
  {
    return this.a_3.size();
  }

  @Override
  public int getItemCount()
  {
    return a() + b() + c();
  }

  @Override
  public int getItemViewType(int paramInt)
  {
    // With 2 headers, 5 items and 1 footer, position 7 yields footer key 200000 and position 3
    // yields the inner type at position 1.
    return a(paramInt) ? this.a_3.keyAt(paramInt) : b(paramInt) ? this.b.keyAt(paramInt - a() - c()) : this.c_3.getItemViewType(paramInt - a());
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView paramRecyclerView)
  {
    com.zhy.a.a.b.a.a(this.c_3, paramRecyclerView, new com.zhy.a.a.b.a.a_2()
    {
      @Override
      public int a(GridLayoutManager paramGridLayoutManager, GridLayoutManager.SpanSizeLookup paramSpanSizeLookup, int paramInt)
      {
        int i = a.this.getItemViewType(paramInt);
        // Header and footer rows take the full span count; other rows keep the earlier lookup's
        // size, or 1 when there was none.
        return a.this.a_3.get(i) != null ? paramGridLayoutManager.getSpanCount()
            : a.this.b.get(i) != null ? paramGridLayoutManager.getSpanCount()
            : paramSpanSizeLookup != null ? paramSpanSizeLookup.getSpanSize(paramInt) : 1;
      }
    });
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    // Header and footer views are prebuilt, so only inner positions, shifted by the header count,
    // are bound.
    if ((!a(paramInt)) && (!b(paramInt)))
      this.c_3.onBindViewHolder(paramViewHolder, paramInt - a());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // A view type found among header keys wins over footers and the inner adapter.
    if (this.a_3.get(paramInt) != null)
      return c.a(paramViewGroup.getContext(), this.a_3.get(paramInt));
    if (this.b.get(paramInt) != null)
      return c.a(paramViewGroup.getContext(), this.b.get(paramInt));
    return this.c_3.onCreateViewHolder(paramViewGroup, paramInt);
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder paramViewHolder)
  {
    this.c_3.onViewAttachedToWindow(paramViewHolder);
    int i = paramViewHolder.getLayoutPosition();
    // Layout position decides the row kind; only header and footer rows go on to
    // com.zhy.a.a.b.a.a.
    if ((a(i)) || (b(i)))
      com.zhy.a.a.b.a.a(paramViewHolder);
  }
}
