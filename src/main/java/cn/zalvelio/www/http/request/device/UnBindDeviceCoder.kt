/*
 * Unbinds a device through /device/unbind. create sets the id through a private setter, onBodyData
 * wraps it in a DeviceUnBindRequest, and parseData decodes the reply.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

class UnBindDeviceCoder private constructor(context: Context) :
    BaseBusinessCoder<Device.DeviceUnBindResponse>(context) {

    private var id: Long = 0

    init {
        this.setInterfaceName("/device/unbind")
    }

    companion object Factory {
        fun create(context: Context, id: Long): UnBindDeviceCoder {
            return UnBindDeviceCoder(context).apply {
                this.setId(id)
            }
        }
    }

    override fun parseData(data: ByteArray): Device.DeviceUnBindResponse {
        return Device.DeviceUnBindResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Device.DeviceUnBindRequest.newBuilder().apply {
            // The qualified reference matters here: inside apply an unqualified id would read the
            // builder's own id, which is still 0, instead of the coder's.
            this.setId(this@UnBindDeviceCoder.id)
        }.build().toByteArray()
    }

    private fun setId(id: Long) {
        this.id = id
    }

}
