/*
 * Stand-in for the zhy base-rvadapter library's ItemViewDelegate, under the shortened name that
 * the in-tree copy com.zhy.a.a.b_2 (MultiItemTypeAdapter) calls it by. One row type: its layout,
 * which items it shows, and how it binds them.
 */
package com.zhy.a.a.a;

public interface a<T> {

    /** The layout id of this row type. */
    int a();

    /** Whether this row type shows item at position. */
    boolean a(T item, int position);

    /** Binds item t at position to holder. */
    void a(c holder, T t, int position);
}
