/*
 * Sends a dial choice for one device to /device/chooseDeviceDial and reduces the reply to a single
 * success flag.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

/**
 *  选择表盘
 */

class ChooseDeviceDialCoder private constructor(
    context: Context,
    private val deviceId: Long,
    private val realName: String,
) :
    BaseBusinessCoder<Boolean>(context) {


    /**
     * The constructor is private, so this is the only way to build the coder; the id and name
     * become read-only constructor properties.
     */
    companion object Factory {
        fun create(context: Context, deviceId: Long, realName: String): ChooseDeviceDialCoder {
            return ChooseDeviceDialCoder(context, deviceId, realName)
        }
    }

    init {
        this.setInterfaceName("/device/chooseDeviceDial")
    }

    override fun parseData(data: ByteArray): Boolean {
        // Only isSuccess is kept from the parsed reply. Malformed bytes make parseFrom throw
        // rather than return false.
        return Device.ChooseDeviceDialResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        return Device.ChooseDeviceDialRequest.newBuilder().apply {
            this.setDeviceId(this@ChooseDeviceDialCoder.deviceId)
            this.setRealName(this@ChooseDeviceDialCoder.realName)
        }.build().toByteArray()
    }


}
