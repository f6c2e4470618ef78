/*
 * Encodes a device settings request in one of two shapes and decodes the GetDeviceSettingResponse.
 * createByVersion targets a single device through deviceIdF, while createByDeviceList sends a list
 * of ids and leaves deviceIdF at 0. onBodyData picks the shape from whether the list is empty and
 * deviceIdF is nonzero, then fills the version list with blank entries when no versions were
 * given.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context
import android.text.TextUtils

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device.GetDeviceSettingRequest
import com.zalvelio.protocbuf.entity.Device.GetDeviceSettingResponse

/**
 * 请求设备设置
 */
class DeviceSettingCoder private constructor(context: Context, private val deviceIds:List<Long>, private val otaVerisons:List<String>, private val deviceIdF:Long) : BaseBusinessCoder<GetDeviceSettingResponse>(context){
    init {
        interfaceName = "/device/settings"
    }
    companion object Factory{
        //根据当前机型信息来获取设备设置
        fun createByVersion(context: Context, deviceId:Long, deviceVersion:String):DeviceSettingCoder{
            val otaVersions = mutableListOf<String>()
            // An empty version is dropped, which leaves the list empty so that onBodyData falls
            // back to a blank entry.
            if (!TextUtils.isEmpty(deviceVersion)){
                otaVersions.add(deviceVersion)
            }
            return DeviceSettingCoder(context, emptyList<Long>(),otaVersions,deviceId)
        }
        //根据设备列表信息
        fun createByDeviceList(context: Context, deviceList:List<Long>, deviceVerList:List<String>):DeviceSettingCoder{
            return DeviceSettingCoder(context,deviceList,deviceVerList,0L)
        }
    }

    override fun onBodyData(): ByteArray {
        val deviceBuilder = GetDeviceSettingRequest.newBuilder()
        // createByDeviceList with ids [1, 2] sends deviceIdList [1, 2]; with no ids it sends an
        // empty list, because deviceIdF is 0 there.
        if (deviceIds.isEmpty() && deviceIdF!=0L){
            deviceBuilder.deviceId = deviceIdF
        }else{
            deviceBuilder.addAllDeviceIdList(deviceIds)
        }
        val versions = arrayListOf<String>()
        if (otaVerisons.isEmpty()){
            // 没有版本信息时，每个设备填入空版本
            if (deviceIds.isEmpty() && deviceIdF != 0L){
                versions.add("")
            }else{
                deviceIds.forEach{
                    versions.add("")
                }
            }
        }else{
            versions.addAll(otaVerisons)
        }
        deviceBuilder.addAllOtaVersionList(versions)
        return deviceBuilder.build().toByteArray()
    }

    override fun parseData(data: ByteArray): GetDeviceSettingResponse{
        return GetDeviceSettingResponse.parseFrom(data)
    }
}
