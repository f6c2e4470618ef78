/*
 * Requests daily oxygen and blood-pressure lists for an updateTime and decodes the reply. create
 * sets updateTime after construction, and onBodyData reads the field each time it is called, so
 * the body reflects its current value.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.StepHr

class DownloadOxygenBPListCoder private constructor(context: Context) :
    BaseBusinessCoder<StepHr.GetOxygenBloodPressureDayListResponse>(context) {
    /**
     * Stays 0 only between construction and the assignment in create.
     */
    private var updateTime: Long = 0

    init {
        setInterfaceName("/track/getOxygenBloodPressureDayList")
    }

    override fun parseData(data: ByteArray): StepHr.GetOxygenBloodPressureDayListResponse {
        return StepHr.GetOxygenBloodPressureDayListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return StepHr.GetOxygenBloodPressureDayListRequest.newBuilder().setUpdateTime(updateTime).build()
            .toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, updateTime: Long): DownloadOxygenBPListCoder {
            val coder = DownloadOxygenBPListCoder(context)
            coder.updateTime = updateTime
            return coder
        }
    }
}
