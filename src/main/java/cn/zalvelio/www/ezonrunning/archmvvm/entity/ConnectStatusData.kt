/*
 * Connection state plus an optional device, which defaults to null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult

data class ConnectStatusData(val isConnect: Boolean, val device: BLEDeviceScanResult? = null)
