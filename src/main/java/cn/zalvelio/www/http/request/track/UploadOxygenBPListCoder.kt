/*
 * Uploads a prepared oxygen and blood-pressure data list and decodes the matching response. The
 * private constructor leaves request null; create assigns it straight away, and onBodyData only
 * serialises what was stored, adding nothing of its own.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.TrackStepHr

class UploadOxygenBPListCoder private constructor(context: Context) :
    BaseBusinessCoder<TrackStepHr.UploadOxygenBloodPressureDataListResponse>(context) {
    private var request: TrackStepHr.UploadOxygenBloodPressureDataListRequest? = null

    init {
        setInterfaceName("/stepsHrs/uploadOxygenBloodPressureDataList")
    }

    override fun parseData(data: ByteArray): TrackStepHr.UploadOxygenBloodPressureDataListResponse {
        return TrackStepHr.UploadOxygenBloodPressureDataListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The !! holds because create's parameter is non-null and the field is never reset.
        return request!!.toByteArray()
    }

    companion object Factory2 {
        fun create(
            context: Context,
            request: TrackStepHr.UploadOxygenBloodPressureDataListRequest
        ): UploadOxygenBPListCoder {
            val coder = UploadOxygenBPListCoder(context)
            coder.request = request
            return coder
        }
    }
}
