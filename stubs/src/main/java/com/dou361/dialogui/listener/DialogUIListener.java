/*
 * Stand-in for the DialogUI library's DialogUIListener (com.dou361.dialogui, not served by any
 * registry). Written from the app's callers: the buttons of an alert shown by
 * DialogUIUtils.showAlert call back here.
 */
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {

    /** The first (confirm) button was pressed. */
    public abstract void onPositive();

    /** The second (cancel) button was pressed. */
    public abstract void onNegative();

    /**
     * Called before onPositive when the alert shows input fields, with the text of the first and
     * the second field ("" for a field the alert does not show).
     */
    public void onGetInput(CharSequence input1, CharSequence input2) {
    }
}
