/*
 * Requests runner thought location data for one race calendar entry and returns the full response
 * message. Both constructor values go straight into the request body, which is built fresh each
 * time onBodyData is called.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * @description 获取跑者风采地理位置信息
 */
class GetRunnerMienGpsLocationCoder private constructor(context: Context, private val raceCalendarId : Long, private val isJustMe : Boolean): BaseBusinessCoder<Race.GetRunnerMienGpsLocationResponse>(context) {

    init {
        this.interfaceName = "/race/getRunnerMienGpsLocation"
    }

    override fun parseData(data: ByteArray): Race.GetRunnerMienGpsLocationResponse {
        val resp = Race.GetRunnerMienGpsLocationResponse.parseFrom(data)
        return resp
    }

    /**
     * raceCalendarId fills the field set by setRaceCalenderId. Both values are fixed at
     * construction, so asking for another entry or another isJustMe value needs a new coder.
     */
    override fun onBodyData(): ByteArray {
        return Race.GetRunnerMienGpsLocationRequest.newBuilder()
            .setRaceCalenderId(raceCalendarId)
            .setIsJustMe(isJustMe)
            .build().toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context, raceCalendarId: Long, isJustMe: Boolean) : GetRunnerMienGpsLocationCoder = GetRunnerMienGpsLocationCoder(context, raceCalendarId, isJustMe)
    }
}
