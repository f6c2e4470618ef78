/*
 * Sends a caller-built MovementDeleteRequest to the delete path and parses the reply into
 * MovementDeleteResponse. create stores the request via apply, so it is set before the coder
 * leaves the factory.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.MovementDeleteRequest
import com.zalvelio.protocbuf.entity.Movement.MovementDeleteResponse

class MovementDeleteCoder private constructor(context: Context) :
  BaseBusinessCoder<MovementDeleteResponse>(context) {

  private var request: MovementDeleteRequest? = null

  init {
    interfaceName = "/movement/delete"
  }

  /**
   * parseFrom throws InvalidProtocolBufferException on malformed bytes.
   */
  override fun parseData(data: ByteArray): MovementDeleteResponse {
    return MovementDeleteResponse.parseFrom(data)
  }

  override fun onBodyData(): ByteArray {
    return request!!.toByteArray()
  }

  companion object MovementDeleteCoderFactory {

    fun create(context: Context, setting: MovementDeleteRequest): MovementDeleteCoder {
      return MovementDeleteCoder(context).apply {
        request = setting
      }
    }
  }
}
