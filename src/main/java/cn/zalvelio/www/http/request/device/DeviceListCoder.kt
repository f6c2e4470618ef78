/*
 * Requests the device list from /device/list and parses the reply bytes into a
 * GetDeviceListResponse. It overrides no onBodyData, so the request body is left to the base
 * class.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

/**
 * 获取我的设备列表
 */

class DeviceListCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.GetDeviceListResponse>(context) {

    init {
        this.setInterfaceName("/device/list")
    }

    companion object Factory {
        fun create(context: Context): DeviceListCoder {
            return DeviceListCoder(context)
        }
    }

    override fun parseData(data: ByteArray): Device.GetDeviceListResponse {
        return Device.GetDeviceListResponse.parseFrom(data)
    }

}
