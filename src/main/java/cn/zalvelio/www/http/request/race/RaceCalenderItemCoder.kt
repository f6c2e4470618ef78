/*
 * Asks the calendar item rank endpoint for one item of one calendar, keyed by both ids, and
 * returns only the item model nested in the reply. The two ids are fixed at construction through
 * create, and the path is set once in init.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RaceCalenderItemCoder private constructor(context: Context,
                                                private val raceCalenderId: Long,
                                                private val raceCalenderItemId: Long) :
    BaseBusinessCoder<Race.RaceCalenderItemsModel>(context) {

    companion object Factory {
        fun create(context: Context, raceCalenderId: Long, raceCalenderItemId: Long): RaceCalenderItemCoder {
            return RaceCalenderItemCoder(context, raceCalenderId, raceCalenderItemId)
        }
    }

    init {
        this.setInterfaceName("/race/getRCItemRank")
    }

    override fun parseData(data: ByteArray): Race.RaceCalenderItemsModel {
        // An absent item field yields protobuf's default instance, not null, so an empty result is
        // not caught here.
        return Race.GetRaceCalenderItemResponse.parseFrom(data).rcItem

    }

    override fun onBodyData(): ByteArray {
        return Race.GetRaceCalenderItemRequest.newBuilder().setRaceCalenderId(raceCalenderId).setRaceCalenderItemId(raceCalenderItemId).build().toByteArray()
    }

}
