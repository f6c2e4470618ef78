/*
 * Asks for the year-month strings that the race calendar has dates for and returns them as a plain
 * List<String>. The request has no parameters, and parseData unwraps the repeated yearMonthList
 * field from the response.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * @description 获取赛历日期信息
 */
class MarathonCalendarDatesCoder private constructor(context: Context) : BaseBusinessCoder<List<String>>(context) {

    init {
        this.interfaceName = "/race/getRaceCalenderYM"
    }

    override fun parseData(data: ByteArray): List<String> {
        val resp: Race.GetRaceCalenderYMResponse = Race.GetRaceCalenderYMResponse.parseFrom(data)
        // An absent list decodes to an empty list, not null.
        return resp.yearMonthListList
    }

    override fun onBodyData(): ByteArray {
        return Race.GetRaceCalenderYMRequest.newBuilder()
            .build()
            .toByteArray()
    }

    companion object Factory2 {
        fun create(context: Context) : MarathonCalendarDatesCoder = MarathonCalendarDatesCoder(context)
    }
}
