/*
 * Stand-in for the DialogUI library's TieBean (com.dou361.dialogui, not served by any registry):
 * one row of a sheet shown by DialogUIUtils.showSheet.
 */
package com.dou361.dialogui.bean;

public class TieBean {
    private String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
