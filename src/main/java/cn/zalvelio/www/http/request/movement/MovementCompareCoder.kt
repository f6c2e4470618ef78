/*
 * Requests comparison data from the movement compare path and parses the reply into
 * MovementCompareResponse. It adds no request parameters of its own, so the base class's default
 * body is used.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.MovementCompareResponse

// 获取对比数据
class MovementCompareCoder private constructor(context: Context) :
    BaseBusinessCoder<MovementCompareResponse>(context) {

  init {
    interfaceName = "/movement/compare"
  }

  override fun parseData(data: ByteArray): MovementCompareResponse {
    return MovementCompareResponse.parseFrom(data)
  }

  /**
   * Answers false to the base class's error toast check for this request.
   */
  override fun shouldShowErrorToast(): Boolean {
    return false
  }

  companion object MovementCompareCoderFactory {

    fun create(context: Context): MovementCompareCoder {
      return MovementCompareCoder(context)
    }
  }
}
