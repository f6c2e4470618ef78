/*
 * Sends a caller-built MovementVolumeRequest to the volume path and parses the reply into
 * MovementVolumeResponse, with create setting the request before it returns the coder.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.MovementVolumeRequest
import com.zalvelio.protocbuf.entity.Movement.MovementVolumeResponse

class MovementVolumeCoder private constructor(context: Context) :
  BaseBusinessCoder<MovementVolumeResponse>(context) {

  private var request: MovementVolumeRequest? = null

  init {
    interfaceName = "/movement/volume"
  }

  override fun parseData(data: ByteArray): MovementVolumeResponse {
    return MovementVolumeResponse.parseFrom(data)
  }

  override fun onBodyData(): ByteArray {
    return request!!.toByteArray()
  }

  companion object MovementVolumeCoderFactory {

    fun create(context: Context, request: MovementVolumeRequest): MovementVolumeCoder {
      return MovementVolumeCoder(context).apply {
        // The this. prefix is required: inside apply the bare name resolves to the create
        // parameter, which is a val and cannot be assigned.
        this.request = request
      }
    }
  }
}
