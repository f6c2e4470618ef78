/*
 * Uploads a phone step request and reduces the reply to a single Boolean, so callers get the isSuc
 * flag instead of the full message. As in the other upload coders, create stores the request right
 * after construction.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.TrackStepHr

class UploadPhoneStepListCoder private constructor(context: Context) :
    BaseBusinessCoder<Boolean>(context) {
    private var request: TrackStepHr.TrackUploadStepRequest? = null

    init {
        setInterfaceName("/stepsHrs/phoneStep")
    }

    override fun parseData(data: ByteArray): Boolean {
        val response: TrackStepHr.TrackUploadStepResponse = TrackStepHr.TrackUploadStepResponse.parseFrom(data)
        // Any other fields of the response are dropped here.
        return response.isSuc
    }

    override fun onBodyData(): ByteArray {
        return request!!.toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, request: TrackStepHr.TrackUploadStepRequest): UploadPhoneStepListCoder {
            val coder = UploadPhoneStepListCoder(context)
            coder.request = request
            return coder
        }
    }
}
