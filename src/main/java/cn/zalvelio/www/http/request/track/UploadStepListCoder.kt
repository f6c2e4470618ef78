/*
 * Uploads a caller-built TrackStepsRequest to the local step sync interface and decodes the
 * TrackStepsResponse reply. The request lives in a nullable field that only create sets.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.TrackStepHr

class UploadStepListCoder private constructor(context: Context) :
    BaseBusinessCoder<TrackStepHr.TrackStepsResponse>(context) {

    private var request: TrackStepHr.TrackStepsRequest? = null

    init {
        setInterfaceName("/stepsHrs/trackStepsLocalSync")
    }

    override fun parseData(data: ByteArray): TrackStepHr.TrackStepsResponse {
        return TrackStepHr.TrackStepsResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The !! would throw NullPointerException only for an instance whose request was never
        // set, which create rules out.
        return request!!.toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, request: TrackStepHr.TrackStepsRequest): UploadStepListCoder {
            val coder = UploadStepListCoder(context)
            coder.request = request
            return coder
        }
    }
}
