/*
 * Wraps a caller-supplied race info message in a create-or-update request and decodes the
 * endpoint's reply into the full response. Which of the two operations the server performs is not
 * decided here; the same body shape is sent in either case.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RaceDetailCreateOrUpdateCoder private constructor(context: Context, private val raceInfo: Race.RaceInfo) :
    BaseBusinessCoder<Race.RaceDetailCreateOrUpdateResponse>(context) {

    companion object Factory {
        fun create(context: Context, raceInfo: Race.RaceInfo): RaceDetailCreateOrUpdateCoder {
            return RaceDetailCreateOrUpdateCoder(context, raceInfo)
        }
    }

    init {
        this.setInterfaceName("/race/raceDetailCreateOrUpdate")
    }

    override fun parseData(data: ByteArray): Race.RaceDetailCreateOrUpdateResponse {
        return Race.RaceDetailCreateOrUpdateResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The race info is embedded as a nested field of the request, not sent as the top-level
        // message.
        return Race.RaceDetailCreateOrUpdateRequest.newBuilder().setRaceInfo(raceInfo).build().toByteArray()
    }

}
