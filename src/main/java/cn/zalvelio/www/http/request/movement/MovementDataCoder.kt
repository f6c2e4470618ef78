/*
 * Posts a caller-built MovementDataRequest and parses the reply into MovementDataResponse. The
 * factory is the only entry point, and it sets the request before returning the coder, which
 * onBodyData depends on.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.MovementDataRequest
import com.zalvelio.protocbuf.entity.Movement.MovementDataResponse

class MovementDataCoder private constructor(context: Context) :
  BaseBusinessCoder<MovementDataResponse>(context) {

  private var request: MovementDataRequest? = null

  init {
    interfaceName = "/movement/data"
  }

  override fun parseData(data: ByteArray): MovementDataResponse {
    return MovementDataResponse.parseFrom(data)
  }

  /**
   * This throws NullPointerException if request was never set, and create rules that case out.
   */
  override fun onBodyData(): ByteArray {
    return request!!.toByteArray()
  }

  companion object MovementDataCoderFactory {

    fun create(context: Context, setting: MovementDataRequest): MovementDataCoder {
      return MovementDataCoder(context).apply {
        request = setting
      }
    }
  }
}
