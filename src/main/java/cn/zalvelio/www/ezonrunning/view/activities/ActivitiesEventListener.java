/*
 * Callbacks ActivitiesView fires on a title click and when its fade-out ends.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

public interface ActivitiesEventListener {

	void onClick();

	void onClose();
}
