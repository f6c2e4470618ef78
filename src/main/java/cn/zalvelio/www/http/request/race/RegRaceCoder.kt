/*
 * Registers for a race by sending its id to the registration endpoint and decodes the reply into
 * the full registration response. The race id here is an Int, so callers holding Long ids from the
 * detail coders must convert them explicitly.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RegRaceCoder private constructor(context: Context, private val raceId: Int) :
    BaseBusinessCoder<Race.RegRaceResponse>(context) {

    companion object Factory {
        fun create(context: Context, raceId: Int): RegRaceCoder {
            return RegRaceCoder(context, raceId)
        }
    }

    init {
        this.setInterfaceName("/race/regRace")
    }

    override fun parseData(data: ByteArray): Race.RegRaceResponse {
        return Race.RegRaceResponse.parseFrom(data)

    }

    override fun onBodyData(): ByteArray {
        return Race.RegRaceRequest.newBuilder().setRaceId(raceId).build().toByteArray()
    }

}
