/*
 * Fetches the list of device types from /device/typeList and takes no arguments. The reply bytes
 * are parsed into a GetDeviceTypeListResponse, and parseFrom throws on bytes that are not a valid
 * message.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

class DeviceTypeListCoder private constructor(context: Context) : BaseBusinessCoder<Device.GetDeviceTypeListResponse>(context) {

    init {
        this.setInterfaceName("/device/typeList")
    }

    companion object Factory {
        fun create(context: Context): DeviceTypeListCoder {
            return DeviceTypeListCoder(context)
        }
    }

    override fun parseData(data: ByteArray): Device.GetDeviceTypeListResponse {
        return Device.GetDeviceTypeListResponse.parseFrom(data)
    }
}
