/*
 * Asks the activity to dismiss its loading indicator.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

fun hideSyncLoading(activity: NewDeviceSetActivity) {
    activity.hideLoading()
}
