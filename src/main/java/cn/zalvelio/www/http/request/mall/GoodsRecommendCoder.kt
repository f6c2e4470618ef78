/*
 * Describes the recommended mall goods request: the debug flag picks between two full endpoint
 * addresses, and the response bytes are parsed into the matching protobuf type.
 */
package cn.zalvelio.www.http.request.mall

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Goods
import com.cyrorio.lib.base.app.LibApplication

class GoodsRecommendCoder private constructor(context: Context) : BaseBusinessCoder<Goods.GetMallRecommendGoodsListResponse>(context) {

  init {
    interfaceName = if (LibApplication.isDebug) {
      "http://203.0.113.10:8550/v1/shopMall/getMallRecommendGoodsList"
    } else {
      "https://mall.example:9443/mall/v1/shopMall/getMallRecommendGoodsList"
    }
  }

  override fun parseData(data: ByteArray): Goods.GetMallRecommendGoodsListResponse {
    return Goods.GetMallRecommendGoodsListResponse.parseFrom(data)
  }

  override fun onBodyData(): ByteArray {
    // Builds a request with no fields set, which serializes to an empty byte array.
    return Goods.GetMallRecommendGoodsListRequest.newBuilder().build().toByteArray()
  }
}
