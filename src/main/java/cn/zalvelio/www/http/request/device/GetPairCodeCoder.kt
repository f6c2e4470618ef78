/*
 * Asks /device/pairCode for a pairing code. It sends the typeId field in a
 * GetDevicePairCodeRequest and parses the reply into a GetDevicePairCodeResponse.
 */
package cn.zalvelio.www.http.request.device

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Device

class GetPairCodeCoder private constructor(context: Context) : BaseBusinessCoder<Device.GetDevicePairCodeResponse>(context) {

    private var typeId: Int = 0

    init {
        this.setInterfaceName("/device/pairCode")
    }

    override fun parseData(data: ByteArray): Device.GetDevicePairCodeResponse {
        return Device.GetDevicePairCodeResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Device.GetDevicePairCodeRequest.newBuilder().apply {
            // The this@GetPairCodeCoder qualifier is needed because inside apply the builder's own
            // typeId would otherwise shadow the field.
            this.setTypeId(this@GetPairCodeCoder.typeId)
        }.build().toByteArray()
    }

}
