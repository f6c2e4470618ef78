/*
 * Wraps a named dial resource with a mutable selected flag, defaulting false.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.Device

class SelectableDeviceDial(
    val name: String,
    val dialRes: Device.DeviceDialResourceInfo,
    var selected: Boolean = false
) {
}
