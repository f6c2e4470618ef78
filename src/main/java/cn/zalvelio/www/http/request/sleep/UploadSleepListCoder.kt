/*
 * Sends a caller-built SleepUploadRequest as the body of the sleep sync interface and decodes the
 * reply as a SleepUploadResponse. The request sits in a nullable field that create fills right
 * after the private constructor runs.
 */
package cn.zalvelio.www.http.request.sleep

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.SleepOuterClass

class UploadSleepListCoder private constructor(context: Context) :
    BaseBusinessCoder<SleepOuterClass.SleepUploadResponse>(context) {
    private var request: SleepOuterClass.SleepUploadRequest? = null

    init {
        setInterfaceName("/track/syncSleep")
    }

    override fun parseData(data: ByteArray): SleepOuterClass.SleepUploadResponse {
        return SleepOuterClass.SleepUploadResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The !! cannot fail for instances made by create, which always assigns a non-null
        // request.
        return request!!.toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, request: SleepOuterClass.SleepUploadRequest): UploadSleepListCoder {
            val ret = UploadSleepListCoder(context)
            ret.request = request
            return ret
        }
    }
}
