/*
 * Viewer holding at most one binder. setBinder stores the binder and immediately calls its attach
 * with this viewer as host, skipping null. release drops the reference without any call on the
 * binder.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

import android.content.Context;

public abstract class BaseActivitiesViewer implements ViewerHost {

    private ViewerBinder binder;

    public BaseActivitiesViewer(Context c, ActivitiesHost host) {
        c.getApplicationContext();
    }


    public void release() {
        binder = null;
    }

    public void setBinder(ViewerBinder binder) {
        this.binder = binder;
        if (this.binder != null)
            this.binder.attach(this);
    }
}
