/*
 * Sends a single race id to the race detail endpoint and decodes the reply into the complete
 * detail response. The id is a Long here, while the registration coder in the same package takes
 * an Int race id.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RaceDetailCoder private constructor(context: Context, private val raceId: Long) :
    BaseBusinessCoder<Race.RaceDetailResponse>(context) {

    companion object Factory {
        fun create(context: Context, raceId: Long): RaceDetailCoder {
            return RaceDetailCoder(context, raceId)
        }
    }

    init {
        this.setInterfaceName("/race/raceDetail")
    }

    override fun parseData(data: ByteArray): Race.RaceDetailResponse {
        return Race.RaceDetailResponse.parseFrom(data)

    }

    override fun onBodyData(): ByteArray {
        return Race.RaceDetailRequest.newBuilder().setRaceId(raceId).build().toByteArray()
    }

}
