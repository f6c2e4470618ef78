/*
 * Stateless predicate accepting location resource entries whose loc is 0 or 2 and rejecting all
 * others.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

object WidgetUseAreaFilter : Function1<CustomDeviceDialStyleActivity.LocResData, Boolean> {
    override fun invoke(it: CustomDeviceDialStyleActivity.LocResData): Boolean {
        return it.loc == 0 || it.loc == 2
    }
}
