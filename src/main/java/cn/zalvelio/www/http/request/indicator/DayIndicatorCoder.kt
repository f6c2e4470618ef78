/*
 * Requests daily indicator data for a caller-supplied updateTime and returns the decoded response.
 * The timestamp is stored at create and used only when onBodyData builds the body.
 */
package cn.zalvelio.www.http.request.indicator

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement

class DayIndicatorCoder private constructor(context: Context,private val updateTime :Long) : BaseBusinessCoder<Movement.IndicatorOfDayResponse>(context) {
    init {
        interfaceName = "/movement/dayIndicator"
    }

    companion object {
        fun create(context: Context,updateTime:Long): DayIndicatorCoder {
            return DayIndicatorCoder(context,updateTime)
        }
    }

    override fun parseData(data: ByteArray): Movement.IndicatorOfDayResponse {
        return Movement.IndicatorOfDayResponse.parseFrom(data)
    }

    /**
     * Returning false means failures of this request do not take the base class's error-toast
     * path.
     */
    override fun shouldShowErrorToast() = false


    override fun onBodyData(): ByteArray {
        // Count 50 and isPull true are fixed, so updateTime is the only value that differs between
        // calls.
        return Movement.IndicatorOfDayRequest.newBuilder()
            .setCount(50)
            .setUpdateTime(updateTime)
            .setIsPull(true)
            .build().toByteArray()
    }

}
