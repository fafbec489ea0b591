/*
 * Stand-in for the DialogUI library's DialogUIItemListener (com.dou361.dialogui, not served by
 * any registry). Written from the app's callers: a row picked in a sheet shown by
 * DialogUIUtils.showSheet calls back here.
 */
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {

    /** The row at position, showing text, was picked. */
    public abstract void onItemClick(CharSequence text, int position);
}
