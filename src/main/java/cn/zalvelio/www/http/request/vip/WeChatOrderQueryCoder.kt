/*
 * Queries a WeChat order's state through the pay endpoint. It sends the WeChatorderQueryRequest
 * given to create as the body and returns only the trade state decoded from the reply.
 */
package cn.zalvelio.www.http.request.vip

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Pay

class WeChatOrderQueryCoder private constructor(context: Context, private val request :Pay.WeChatorderQueryRequest): BaseBusinessCoder<String>(context) {

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    init {
        interfaceName = "/pay/orderQuery"
    }

    /**
     * Serialized from the request captured at construction.
     */
    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

    override fun parseData(data: ByteArray): String  {
        // Any other WeChatorderQueryResponse fields are discarded; only tradeState reaches the
        // caller.
        val resp: Pay.WeChatorderQueryResponse = Pay.WeChatorderQueryResponse.parseFrom(data)
        return resp.tradeState
    }

    companion object{
        fun create(context: Context, req :Pay.WeChatorderQueryRequest) = WeChatOrderQueryCoder(context, req)
    }
}
