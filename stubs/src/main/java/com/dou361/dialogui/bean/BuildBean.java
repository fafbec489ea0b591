/*
 * Stand-in for the DialogUI library's BuildBean (com.dou361.dialogui, not served by any
 * registry): holds a dialog built by DialogUIUtils until the caller shows it.
 */
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {
    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the built dialog and returns it. */
    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
