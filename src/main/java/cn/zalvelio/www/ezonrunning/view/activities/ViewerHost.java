/*
 * Host type with no members; viewers implement it to pass themselves to binders.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

public interface ViewerHost extends ActivitiesHost {

}
