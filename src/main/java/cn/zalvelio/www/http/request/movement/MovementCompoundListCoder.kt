/*
 * Loads the compound movement list from a caller-built GetCompoundMovementListRequest. create
 * stores that request in the private field right after construction, and onBodyData serializes it
 * when the body is needed. The reply is parsed into the matching response, with the error toast
 * turned off.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.GetCompoundMovementListRequest
import com.zalvelio.protocbuf.entity.Movement.GetCompoundMovementListResponse

class MovementCompoundListCoder private constructor(context: Context) :
    BaseBusinessCoder<GetCompoundMovementListResponse>(context) {

  /**
   * This is null only between the private constructor and the assignment in create; the !! in
   * onBodyData relies on create having set it.
   */
  private var request: GetCompoundMovementListRequest? = null

  init {
    interfaceName = "/movement/getCompoundMovementList"
  }

  override fun parseData(data: ByteArray): GetCompoundMovementListResponse {
    return GetCompoundMovementListResponse.parseFrom(data)
  }

  override fun shouldShowErrorToast(): Boolean {
    return false
  }

  override fun onBodyData(): ByteArray {
    return request!!.toByteArray()
  }

  companion object MovementCompoundListCoderFactory {

    fun create(context: Context, setting: GetCompoundMovementListRequest): MovementCompoundListCoder {
      val coder = MovementCompoundListCoder(context)
      coder.request = setting
      return coder
    }
  }
}
