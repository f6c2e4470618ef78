/*
 * Empty type that lets AcvitiesViewer accept an ActivitiesView as its host.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

public interface ActivitiesHost {

}
