/*
 * Requests heart-rate day lists for an updateTime and decodes the HRDayListResponse reply, with
 * the interface path set in init. create assigns updateTime after the private constructor and
 * before the instance is returned.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.StepHr

class HrListCoder private constructor(context: Context) :
    BaseBusinessCoder<StepHr.HRDayListResponse>(context) {
    private var updateTime: Long = 0

    init {
        setInterfaceName("/track/hrList")
    }

    override fun parseData(data: ByteArray): StepHr.HRDayListResponse {
        return StepHr.HRDayListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // updateTime is the only field sent, and the body is rebuilt on every call rather than
        // cached.
        return StepHr.HRDayListRequest.newBuilder().setUpdateTime(updateTime).build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, updateTime: Long): HrListCoder {
            val coder = HrListCoder(context)
            coder.updateTime = updateTime
            return coder
        }
    }
}
