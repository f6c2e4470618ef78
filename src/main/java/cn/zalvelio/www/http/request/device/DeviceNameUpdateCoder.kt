/*
 * Renames a device. create fills in the id and the new name, and the public setters can still
 * change them afterwards; onBodyData reads both fields only when the body is built and packs them
 * into the rename request.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

/**
 * 设置设备名称
 */

class DeviceNameUpdateCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.UpdateEzonDeviceNameResponse>(context) {

    /**
     * If neither create nor the setters run, the request sends these defaults of 0 and an empty
     * name.
     */
    private var deviceId: Long = 0
    private var deviceName: String = ""

    companion object Factory {
        fun create(context: Context, deviceId: Long, device_name: String): DeviceNameUpdateCoder {
            return DeviceNameUpdateCoder(context).apply {
                this.setDeviceId(deviceId)
                this.setDeviceName(device_name)
            }
        }
    }

    init {
        this.setInterfaceName("/device/updateDeviceName")
    }

    override fun parseData(data: ByteArray): Device.UpdateEzonDeviceNameResponse {
        return Device.UpdateEzonDeviceNameResponse.parseFrom(data)
    }

    fun setDeviceId(deviceId: Long) {
        this.deviceId = deviceId
    }

    fun setDeviceName(deviceName: String) {
        this.deviceName = deviceName
    }

    override fun onBodyData(): ByteArray {
        return Device.UpdateEzonDeviceNameRequest
            .newBuilder()
            .setDeviceName(deviceName)
            .setDeviceId(deviceId)
            .build().toByteArray()
    }


}
