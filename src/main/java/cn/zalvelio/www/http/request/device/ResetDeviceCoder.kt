/*
 * Asks /device/reset to restore a device's factory settings. create stores the device id, and
 * onBodyData sends it in a ResetDeviceRequest.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

/**
 * 恢复出厂设置
 */

class ResetDeviceCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.ResetDeviceResponse>(context) {

    /**
     * Holds 0 until create sets it.
     */
    private var deviceId: Long = 0

    companion object Factory {
        fun create(context: Context, deviceId: Long): ResetDeviceCoder {
            // Inside apply, this is the new coder, so the deviceId parameter is written into the
            // private field.
            return ResetDeviceCoder(context).apply { this.deviceId = deviceId }
        }
    }

    init {
        this.setInterfaceName("/device/reset")
    }

    override fun parseData(data: ByteArray): Device.ResetDeviceResponse {
        return Device.ResetDeviceResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Device.ResetDeviceRequest.newBuilder().apply {
            this.setDeviceId(this@ResetDeviceCoder.deviceId)
        }.build().toByteArray()
    }

}
