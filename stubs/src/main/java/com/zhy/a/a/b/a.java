/*
 * Stand-in for the zhy base-rvadapter library's WrapperUtils, under the shortened names that the
 * in-tree copy com.zhy.a.a.c.a (HeaderAndFooterWrapper) calls it by: lets a wrapping adapter decide
 * the span of each row in a grid, and makes a row span the full width in a staggered grid.
 */
package com.zhy.a.a.b;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class a {

    /**
     * Tells inner that it is attached to recyclerView and, when recyclerView lays out a grid, asks
     * callback for the span of each position (given the grid and its earlier span lookup).
     */
    public static void a(RecyclerView.Adapter inner, RecyclerView recyclerView, final a_2 callback) {
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.a(gridLayoutManager, spanSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /** In a staggered grid, makes holder's row span every column. */
    public static void a(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /** The span of a position in a grid. */
    public interface a_2 {
        int a(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }
}
