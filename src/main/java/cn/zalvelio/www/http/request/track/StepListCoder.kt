/*
 * Requests step day lists for an updateTime and decodes the StepDayListResponse reply. It has the
 * same shape as HrListCoder: the path is set in init, and create sets updateTime before the
 * instance leaves the factory.
 */
package cn.zalvelio.www.http.request.track

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.StepHr

class StepListCoder private constructor(context: Context) :
    BaseBusinessCoder<StepHr.StepDayListResponse>(context) {
    private var updateTime: Long = 0

    init {
        setInterfaceName("/track/stepList")
    }

    override fun parseData(data: ByteArray): StepHr.StepDayListResponse {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException to the caller.
        return StepHr.StepDayListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return StepHr.StepDayListRequest.newBuilder().setUpdateTime(updateTime).build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, updateTime: Long): StepListCoder {
            val coder = StepListCoder(context)
            coder.updateTime = updateTime
            return coder
        }
    }
}
