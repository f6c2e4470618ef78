/*
 * Binder whose attach accepts a host and does nothing with it.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

public class EmptyViewerBinder implements ViewerBinder {

    @Override
    public void attach(ViewerHost host) {
    }

}
