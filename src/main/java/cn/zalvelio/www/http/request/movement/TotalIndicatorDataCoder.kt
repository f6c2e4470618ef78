/*
 * Fetches total indicator data from the user path and parses it into UserTotalIndicatorResponse.
 * With no body override, the base class supplies the default body, and create in the unnamed
 * companion is the only way to construct an instance.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.UserTotalIndicatorResponse

// 获取总指标数据
class TotalIndicatorDataCoder private constructor(context: Context) :
  BaseBusinessCoder<UserTotalIndicatorResponse>(context) {

  init {
    interfaceName = "/user/totalIndicator"
  }

  override fun parseData(data: ByteArray): UserTotalIndicatorResponse {
    return UserTotalIndicatorResponse.parseFrom(data)
  }

  companion object {
    fun create(context: Context): TotalIndicatorDataCoder {
      return TotalIndicatorDataCoder(context)
    }
  }
}
