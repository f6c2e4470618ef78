/*
 * Asks for the algorithm version and parses the reply into VersionResponse. With no onBodyData
 * override, the base class supplies the default body. Error toasts are switched off, and create is
 * the only way to get an instance.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Version.VersionResponse

class GetAlgorithmVersionCoder private constructor(context: Context) :
    BaseBusinessCoder<VersionResponse>(context) {

  init {
    interfaceName = "/movement/getAlgorithmVersion"
  }

  override fun parseData(data: ByteArray): VersionResponse {
    return VersionResponse.parseFrom(data)
  }

  override fun shouldShowErrorToast(): Boolean {
    return false
  }

  companion object AlgorithmVersionCoderFactory {

    fun create(context: Context): GetAlgorithmVersionCoder {
      return GetAlgorithmVersionCoder(context)
    }
  }
}
