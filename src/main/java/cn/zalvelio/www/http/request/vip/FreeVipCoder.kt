/*
 * Wraps the free-VIP endpoint for BaseBusinessCoder, which takes the path from init and decodes
 * response bytes through parseData into a FreeVipResponse.
 */
package cn.zalvelio.www.http.request.vip

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Pay

class FreeVipCoder private constructor(context: android.content.Context): BaseBusinessCoder<Pay.FreeVipResponse>(context) {

    /**
     * Returns true where the other pay coders return false.
     */
    override fun shouldShowErrorToast(): Boolean {
        return true
    }

    init {
        interfaceName = "/pay/getFreeVip"
    }

    override fun parseData(data: ByteArray): Pay.FreeVipResponse {
        return Pay.FreeVipResponse.parseFrom(data)    }

    companion object{
        fun create(context: Context) = FreeVipCoder(context)
    }
}
