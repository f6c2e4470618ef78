/*
 * Uploads one setting cell for a device. create stores the cell, the device id and the sync flag
 * through private setters, and onBodyData copies all three into an UpDeviceSettingRequest when the
 * body is built.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

/**
 * 更新设备配置
 */


class DeviceUpsettingCoder private constructor(context: Context) : BaseBusinessCoder<Device.UpDeviceSettingResponse>(context) {

    private var deviceId: Long = 0
    /**
     * This starts as the empty default message rather than null, so the request builder always
     * receives a value.
     */
    private var cell: Device.SettingCell = Device.SettingCell.getDefaultInstance()

    /**
     * Stays true unless create passes false.
     */
    private var isLocSync = true

    companion object Factory {
        fun create(context: Context, settingCell: Device.SettingCell, deviceId: Long, isLocSync: Boolean): DeviceUpsettingCoder {
            return DeviceUpsettingCoder(context).apply {
                setCell(settingCell)
                setDeviceId(deviceId)
                setIsLocSync(isLocSync)
            }
        }
    }

    init {
        this.setInterfaceName("/device/upSetting")
    }

    override fun parseData(data: ByteArray): Device.UpDeviceSettingResponse {
        return Device.UpDeviceSettingResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Device.UpDeviceSettingRequest.newBuilder().apply {
            // Inside apply the builder is the nearest receiver, so these unqualified calls reach
            // the builder's setters and not this class's private ones. Only the arguments read the
            // coder's fields.
            setCell(this@DeviceUpsettingCoder.cell)
            setDeviceId(this@DeviceUpsettingCoder.deviceId)
            setIsLocSync(this@DeviceUpsettingCoder.isLocSync)
        }.build().toByteArray()
    }

    private fun setDeviceId(deviceId: Long) {
        this.deviceId = deviceId
    }

    private fun setIsLocSync(isLocSync: Boolean) {
        this.isLocSync = isLocSync
    }

    private fun setCell(cell: Device.SettingCell) {
        this.cell = cell
    }
}
