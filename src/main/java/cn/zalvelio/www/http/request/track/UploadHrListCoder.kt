/*
 * Uploads a caller-built TrackHrRequest as the body of the local heart-rate sync interface and
 * decodes the TrackHrsResponse reply. create is the only way to get an instance, and it stores the
 * request before returning.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.TrackStepHr

class UploadHrListCoder private constructor(context: Context) :
    BaseBusinessCoder<TrackStepHr.TrackHrsResponse>(context) {
    private var request: TrackStepHr.TrackHrRequest? = null

    init {
        setInterfaceName("/stepsHrs/trackHrsLocalSync")
    }

    override fun parseData(data: ByteArray): TrackStepHr.TrackHrsResponse {
        return TrackStepHr.TrackHrsResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // Serialised on each call, so the bytes match the request as stored by create.
        return request!!.toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, request: TrackStepHr.TrackHrRequest): UploadHrListCoder {
            val coder = UploadHrListCoder(context)
            coder.request = request
            return coder
        }
    }
}
