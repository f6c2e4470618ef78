/*
 * Requests a movement list. create stores a caller-built MovementListRequest, onBodyData
 * serializes it unchanged, and the reply is parsed into MovementListResponse. The error toast is
 * switched off for this call.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.MovementListRequest
import com.zalvelio.protocbuf.entity.Movement.MovementListResponse

class MovementListCoder private constructor(context: Context) :
    BaseBusinessCoder<MovementListResponse>(context) {

  private var request: MovementListRequest? = null

  init {
    interfaceName = "/movement/list"
  }

  override fun parseData(data: ByteArray): MovementListResponse {
    return MovementListResponse.parseFrom(data)
  }

  override fun shouldShowErrorToast(): Boolean {
    return false
  }

  /**
   * Sends the request exactly as the caller built it; built protobuf messages are immutable, so it
   * cannot change after create.
   */
  override fun onBodyData(): ByteArray {
    return request!!.toByteArray()
  }

  companion object MovementListCoderFactory {

    fun create(context: Context, setting: MovementListRequest): MovementListCoder {
      return MovementListCoder(context).apply {
        request = setting
      }
    }
  }
}
