/*
 * Builds the request body for the movement GPS endpoint from three ids and a rank index, and
 * decodes the reply bytes into the full response message without unwrapping it. The endpoint path
 * is set once in init, the four values are fixed at construction, and instances can only be made
 * through the companion's create.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class GetMovementGpsCoder private constructor(context: Context, private val raceCalenderId: Long, private val raceCalenderItemId: Long, private val movementId: Long, private val userRankIdx: Int) :
    BaseBusinessCoder<Race.GetMovementGpsResponse>(context) {

    companion object Factory {
        fun create(context: Context, raceCalenderId: Long,raceCalenderItemId: Long,movementId: Long,userRankIdx:Int): GetMovementGpsCoder {
            return GetMovementGpsCoder(context, raceCalenderId,raceCalenderItemId,movementId,userRankIdx)
        }
    }

    init {
        this.setInterfaceName("/race/getMovementGps")
    }

    override fun parseData(data: ByteArray): Race.GetMovementGpsResponse {
        // parseFrom throws InvalidProtocolBufferException when the bytes are not a valid response
        // message.
        return Race.GetMovementGpsResponse.parseFrom(data)

    }

    override fun onBodyData(): ByteArray {
        return Race.GetMovementGpsRequest.newBuilder()
            .setRaceCalenderId(raceCalenderId)
            .setRaceCalenderItemId(raceCalenderItemId)
            .setMovementId(movementId)
            .setUserRankIdx(userRankIdx)
            .build().toByteArray()
    }

}
