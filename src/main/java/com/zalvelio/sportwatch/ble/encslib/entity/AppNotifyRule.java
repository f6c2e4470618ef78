/*
 * Stores only the category id that NotifyAppRegistry reports for a package, taken from the
 * constructor's type argument.
 */
package com.zalvelio.sportwatch.ble.encslib.entity;

public class AppNotifyRule {

    private int categoryId;

    public AppNotifyRule() {

    }

    public AppNotifyRule(String appPkg, int type, int period) {
        this.categoryId = type;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
