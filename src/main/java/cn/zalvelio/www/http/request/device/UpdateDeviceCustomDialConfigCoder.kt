/*
 * Sends a caller-built UpdateDeviceCustomDialConfigRequest to the custom dial config endpoint and
 * decodes the reply. The factory wraps the given request, onBodyData serializes it unchanged, and
 * parseData parses the reply bytes into an UpdateDeviceCustomDialConfigResponse.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device.UpdateDeviceCustomDialConfigRequest
import com.zalvelio.protocbuf.entity.Device.UpdateDeviceCustomDialConfigResponse

/**
 * 更新设备自定义表盘配置
 */
class UpdateDeviceCustomDialConfigCoder private constructor(context: Context, private val request: UpdateDeviceCustomDialConfigRequest):BaseBusinessCoder<UpdateDeviceCustomDialConfigResponse>(context){
    init {
        interfaceName = "/device/updateDeviceCustomDialConfig"
    }
    companion object Factory{
        fun create(context: Context, request: UpdateDeviceCustomDialConfigRequest):UpdateDeviceCustomDialConfigCoder{
            return UpdateDeviceCustomDialConfigCoder(context,request)
        }
    }


    override fun onBodyData(): ByteArray {
        // Nothing is added or checked here, so the caller must set every field before passing the
        // request in.
        return request.toByteArray()
    }

    override fun parseData(data: ByteArray):UpdateDeviceCustomDialConfigResponse {
        return UpdateDeviceCustomDialConfigResponse.parseFrom(data)
    }
}
