/*
 * Sends the device bind request. create stores the device UUID and type id on a new coder,
 * onBodyData packs both into a DeviceBindRequest as protobuf bytes, and parseData turns the reply
 * bytes back into a DeviceBindResponse.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

/**
 * 绑定设备
 */

class BindDeviceCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.DeviceBindResponse>(context) {

    /**
     * This is lateinit and has no default, so reading it before create assigns it throws; build
     * these coders only through create.
     */
    private lateinit var uuid: String
    private var typeId: Int = 0

    init {
        this.setInterfaceName("/device/bind")
    }

    companion object Factory {
        fun create(context: Context, deviceUUID: String, typeId: Int): BindDeviceCoder {
            return BindDeviceCoder(context).apply {
                Factory@ this.uuid = deviceUUID
                Factory@ this.typeId = typeId
            }
        }
    }

    override fun onBodyData(): ByteArray {
        return Device.DeviceBindRequest.newBuilder().apply {
            this.setTypeId(this@BindDeviceCoder.typeId)
            this.setUuid(this@BindDeviceCoder.uuid)
        }.build().toByteArray()
    }

    override fun parseData(data: ByteArray): Device.DeviceBindResponse {
        return Device.DeviceBindResponse.parseFrom(data)
    }
}
