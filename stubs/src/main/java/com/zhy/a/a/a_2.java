/*
 * Stand-in for the zhy base-rvadapter library's CommonAdapter, under the shortened name the app
 * calls it by (the in-tree copy com.zhy.a.a.b_2 is its MultiItemTypeAdapter base). One row layout
 * for every item; the subclass binds each row in a(holder, item, position). c_3 is the data list.
 */
package com.zhy.a.a;

import android.content.Context;

import com.zhy.a.a.a.c;

import java.util.List;

public abstract class a_2<T> extends b_2<T> {
    protected List<T> c_3;

    public a_2(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        this.c_3 = datas;
        a(new com.zhy.a.a.a.a<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(c holder, T t, int position) {
                a_2.this.a(holder, t, position);
            }
        });
    }

    /** Binds item t at position to holder. */
    protected abstract void a(c holder, T t, int position);
}
