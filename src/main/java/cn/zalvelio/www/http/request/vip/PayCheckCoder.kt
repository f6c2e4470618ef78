/*
 * Sends a caller-built PayCheckRequest to the check endpoint and reduces the protobuf reply to one
 * string. The request is fixed when create builds the coder, and the base class reads it back
 * through onBodyData.
 */
package cn.zalvelio.www.http.request.vip

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Pay

class PayCheckCoder private constructor(context: Context,private val request :Pay.PayCheckRequest): BaseBusinessCoder<String>(context) {

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    init {
        interfaceName = "/pay/check"
    }

    /**
     * Serialized each time the base class asks for a body, from the request passed to create.
     */
    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

    override fun parseData(data: ByteArray): String  {
        // Only checkResult is returned; how its value is read is up to the caller.
        val resp: Pay.PayCheckResponse = Pay.PayCheckResponse.parseFrom(data)
        return resp.checkResult
    }

    companion object{
        fun create(context: Context, req :Pay.PayCheckRequest) = PayCheckCoder(context, req)
    }
}
