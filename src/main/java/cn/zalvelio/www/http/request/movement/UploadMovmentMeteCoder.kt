/*
 * Uploads run metadata by sending a caller-built UploadMetaAppRunRequest to the movement upload
 * path and parsing the reply into UploadMetaAppRunResponse. create assigns the request inside
 * apply, so the !! in onBodyData holds, and the error toast is turned off.
 */
package cn.zalvelio.www.http.request.movement

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement.UploadMetaAppRunRequest
import com.zalvelio.protocbuf.entity.Movement.UploadMetaAppRunResponse

class UploadMovmentMeteCoder private constructor(context: Context) :
  BaseBusinessCoder<UploadMetaAppRunResponse>(context) {

  private var request: UploadMetaAppRunRequest? = null

  init {
    interfaceName = "/movement/uploadMeta"
  }

  override fun parseData(data: ByteArray): UploadMetaAppRunResponse {
    return UploadMetaAppRunResponse.parseFrom(data)
  }

  /**
   * Opts this upload out of the base class's error toast.
   */
  override fun shouldShowErrorToast(): Boolean {
    return false
  }

  override fun onBodyData(): ByteArray {
    return request!!.toByteArray()
  }

  companion object UploadMovmentMeteCoderFactory {

    fun create(context: Context, setting: UploadMetaAppRunRequest): UploadMovmentMeteCoder {
      return UploadMovmentMeteCoder(context).apply {
        request = setting
      }
    }
  }
}
