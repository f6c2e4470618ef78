/*
 * Requests the ranking list for one race: the constructor fixes the endpoint path, onBodyData
 * encodes the race id into a protobuf RankingListRequest, and parseData decodes the reply bytes
 * into a RankingListResponse.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Race

class RankingListCoder private constructor(context: Context, private val raceId: Int) : BaseBusinessCoder<Race.RankingListResponse>(context) {
    init {
        interfaceName = "/race/rankList"
    }

    override fun parseData(data: ByteArray): Race.RankingListResponse {
        return Race.RankingListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val builder = Race.RankingListRequest.newBuilder()
        return builder.setRaceId(raceId).build().toByteArray()
    }

    companion object Factory {
        /**
         * The constructor is private, so this is the only way to get a coder, and raceId stays
         * fixed for its lifetime.
         */
        fun create(context: Context, raceId: Int): RankingListCoder {
            return RankingListCoder(context, raceId)
        }
    }
}
