/*
 * Fetches the details of one compound movement. The factory captures the id, onBodyData wraps it
 * in a GetCompoundMovementDetailRequest, and the reply bytes are parsed back into the response
 * message. Instances come only from create, because the constructor is private.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.GetCompoundMovementDetailRequest
import com.zalvelio.protocbuf.entity.Movement.GetCompoundMovementDetailResponse

class CompoundMovementDetailCoder private constructor(context: Context, private val compoundMovementId: Long) :
  BaseBusinessCoder<GetCompoundMovementDetailResponse>(context) {

  init {
    interfaceName = "/movement/getCompoundMovementDetail"
  }

  override fun parseData(data: ByteArray): GetCompoundMovementDetailResponse {
    return GetCompoundMovementDetailResponse.parseFrom(data)
  }

  override fun onBodyData(): ByteArray {
    // The id is fixed at construction, so every call rebuilds the same body; for example, an id of
    // 42 always sends compoundMovementId 42.
    return GetCompoundMovementDetailRequest.newBuilder().setCompoundMovementId(compoundMovementId).build().toByteArray()
  }

  companion object CompoundMovementDetailCoderFactory {

    fun create(context: Context, compoundMovementId: Long): CompoundMovementDetailCoder {
      return CompoundMovementDetailCoder(context, compoundMovementId)
    }
  }
}
