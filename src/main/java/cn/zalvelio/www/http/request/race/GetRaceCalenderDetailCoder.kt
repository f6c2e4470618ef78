/*
 * Sends one calendar id to the calendar detail endpoint and hands back only the calendar model
 * nested in the reply, not the surrounding response. The private constructor forces creation
 * through create, and the path is fixed in init.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class GetRaceCalenderDetailCoder private constructor(context: Context, private val raceCalenderId: Long) :
    BaseBusinessCoder<Race.RaceCalenderModel>(context) {

    companion object Factory {
        fun create(context: Context, raceCalenderId: Long): GetRaceCalenderDetailCoder {
            return GetRaceCalenderDetailCoder(context, raceCalenderId)
        }
    }

    init {
        this.setInterfaceName("/race/getRaceCalenderDetail")
    }

    override fun parseData(data: ByteArray): Race.RaceCalenderModel {
        // If the reply carries no calendar, protobuf returns the field's default instance rather
        // than null.
        return Race.GetRaceCalenderDetailResponse.parseFrom(data).raceCalender

    }

    override fun onBodyData(): ByteArray {
        return Race.GetRaceCalenderDetailRequest.newBuilder().setRaceCalenderId(raceCalenderId).build().toByteArray()
    }

}
