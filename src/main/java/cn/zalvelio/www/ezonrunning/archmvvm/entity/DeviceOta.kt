/*
 * Mutable pair of a device id and its OTA version, both defaulted.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class DeviceOta(
    var deviceId: Long = 0L,
    var otaVer: String? = null
)
