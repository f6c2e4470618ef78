/*
 * Contract a viewer uses, through setBinder, to hand itself to a binder.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

public interface ViewerBinder {

	public void attach(ViewerHost host);
	
}
