/*
 * Predicate keeping location resource entries whose loc equals the value given at construction.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

class LocMatchFilter(private val loc: Int) : Function1<CustomDeviceDialStyleActivity.LocResData, Boolean> {
    override fun invoke(it: CustomDeviceDialStyleActivity.LocResData): Boolean {
        return it.loc == loc
    }
}
