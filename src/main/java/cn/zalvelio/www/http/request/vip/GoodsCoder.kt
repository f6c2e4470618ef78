/*
 * Fetches the purchasable goods from the pay endpoint and hands the base class a decoded list in
 * place of the response wrapper.
 */
package cn.zalvelio.www.http.request.vip

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Pay

class GoodsCoder private constructor(context: Context): BaseBusinessCoder<List<Pay.Goods>>(context) {

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    init {
        interfaceName = "/pay/goods"
    }

    override fun parseData(data: ByteArray): List<Pay.Goods>  {
        // Only goodsListList is returned; other GoodsResponse fields are dropped.
        val resp: Pay.GoodsResponse = Pay.GoodsResponse.parseFrom(data)
        return resp.goodsListList
    }

    companion object{
        fun create(context: Context) = GoodsCoder(context)
    }
}
