/*
 * Stand-in for the zhy base-rvadapter library's ItemViewDelegateManager, under the shortened name
 * that the in-tree copy com.zhy.a.a.b_2 (MultiItemTypeAdapter) calls it by. Each added delegate
 * gets the next view type (0, 1, 2 ...); an item's view type is that of the first delegate that
 * takes it.
 */
package com.zhy.a.a.a;

import android.util.SparseArray;

public class b<T> {
    private final SparseArray<a<T>> delegates = new SparseArray<>();

    /** Adds delegate under the next free view type. */
    public b<T> a(a<T> delegate) {
        delegates.put(delegates.size(), delegate);
        return this;
    }

    /** The number of delegates added. */
    public int a() {
        return delegates.size();
    }

    /** The view type for item at position. */
    public int a(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).a(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("no row type takes the item at position " + position);
    }

    /** The delegate for viewType. */
    public a<T> a(int viewType) {
        return delegates.get(viewType);
    }

    /** Binds item at position to holder through the delegate that takes it. */
    public void a(c holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            a<T> delegate = delegates.valueAt(i);
            if (delegate.a(item, position)) {
                delegate.a(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("no row type takes the item at position " + position);
    }
}
