/*
 * Viewer that installs an EmptyViewerBinder at construction, so its attach call does nothing.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

import android.content.Context;

public class AcvitiesViewer extends BaseActivitiesViewer {

    public AcvitiesViewer(Context c, ActivitiesHost host) {
        super(c, host);
        setBinder(new EmptyViewerBinder());
    }

}
