/*
 * Wraps one page name so start and end reports to EventTracker alternate: the started flag turns a
 * repeated startPage or endPage into a no-op, and endPage before any startPage reports nothing.
 */
package com.cyrorio.lib.base.common;

import android.content.Context;

public class PageEventer {
    private String pageName;
    private boolean started;

    public PageEventer(Context context, String name) {
        pageName = name;
    }

    public void endPage() {
        if (started) {
            started = false;
            EventTracker.endPageCount(pageName);
        }
    }

    public void startPage() {
        if (!started) {
            started = true;
            EventTracker.startPageCount(pageName);
        }
    }
}
