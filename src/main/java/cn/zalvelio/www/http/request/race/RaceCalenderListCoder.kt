/*
 * Requests the list of race calendars for a year-month string and returns the repeated calendar
 * entries from the reply as a plain list. The string is passed through unchecked, so its format is
 * whatever the endpoint expects.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RaceCalenderListCoder private constructor(context: Context, private val yearMonth: String) :
    BaseBusinessCoder<List<Race.RaceCalenderInfo>>(context) {

    companion object Factory {
        fun create(context: Context, yearMonth: String): RaceCalenderListCoder {
            return RaceCalenderListCoder(context, yearMonth)
        }
    }

    init {
        this.setInterfaceName("/race/getRaceCalenderList")
    }

    override fun parseData(data: ByteArray): List<Race.RaceCalenderInfo> {
        // The list is empty, not null, when the reply holds no entries.
        return Race.GetRaceCalenderListResponse.parseFrom(data).raceCalenderListList

    }

    override fun onBodyData(): ByteArray {
        return Race.GetRaceCalenderListRequest.newBuilder().setYearMonth(yearMonth).build().toByteArray()
    }

}
