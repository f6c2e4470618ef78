/*
 * Builds the protobuf request for the device dial resource list endpoint and decodes its reply.
 * The factory copies the type id, device id and version out of a DeviceVersionInfo. onBodyData
 * packs those three values into a GetDeviceDialResourceListRequest, and parseData turns the reply
 * bytes back into a GetDeviceDialResourceListResponse.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.entity.DeviceVersionInfo
import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device.GetDeviceDialResourceListRequest
import com.zalvelio.protocbuf.entity.Device.GetDeviceDialResourceListResponse

/**
 * 设备表盘获取
 */
class DeviceDialResourceListCoder private constructor(context: Context, private val deviceTypeId:Int, private val deviceId:Long, private val deviceVersion:String):BaseBusinessCoder<GetDeviceDialResourceListResponse>(context){
    init {
        interfaceName = "/device/getDeviceDialResourceList"
    }
    companion object Factory{
        /**
         * The constructor is private, so this factory is the only way to get an instance, and it
         * always takes all three values from one DeviceVersionInfo.
         */
        fun create(context: Context, deviceVersion: DeviceVersionInfo):DeviceDialResourceListCoder{
            return DeviceDialResourceListCoder(context,deviceVersion.deviceTypeId,deviceVersion.deviceId,deviceVersion.deviceVersion)
        }
    }

    /**
     * The fields are fixed at construction, so each call yields the same bytes.
     */
    override fun onBodyData(): ByteArray {
        return GetDeviceDialResourceListRequest.newBuilder()
                .setDeviceTypeId(deviceTypeId)
                .setDeviceId(deviceId)
                .setDeviceVersion(deviceVersion)
                .build().toByteArray()
    }

    override fun parseData(data: ByteArray): GetDeviceDialResourceListResponse {
        return GetDeviceDialResourceListResponse.parseFrom(data)
    }
}
