/*
 * Fetches the registered members of one race by id and returns the whole member list response
 * rather than only its repeated field. The path is set in init and the id is fixed when create
 * builds the instance.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RegRaceMemberListCoder private constructor(context: Context, private val raceId: Long) :
    BaseBusinessCoder<Race.GetRegRaceMemberListResponse>(context) {

    companion object Factory {
        fun create(context: Context, raceId: Long): RegRaceMemberListCoder {
            return RegRaceMemberListCoder(context, raceId)
        }
    }

    init {
        this.setInterfaceName("/race/getRegRaceMemberList")
    }

    override fun parseData(data: ByteArray): Race.GetRegRaceMemberListResponse {
        return Race.GetRegRaceMemberListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return Race.GetRegRaceMemberListRequest.newBuilder().setRaceId(raceId).build().toByteArray()
    }

}
