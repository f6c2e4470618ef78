/*
 * Sends a LeaderboardRequest built by the caller to /ezonGroup/leaderboard and decodes a
 * LeaderboardResponse. Unlike the id-based coders, it sets no request fields of its own.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 跑团排行榜
 */
class LeaderboardCoder private constructor(context: Context,
                                           private val request: EzonGroup.LeaderboardRequest) : BaseBusinessCoder<EzonGroup.LeaderboardResponse>(context) {

    override fun parseData(data: ByteArray): EzonGroup.LeaderboardResponse {
        return EzonGroup.LeaderboardResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/leaderboard")
    }

    /**
     * Generated protobuf messages are immutable, so the bytes match the request exactly as it was
     * passed to create.
     */
    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

    companion object {
        fun create(context: Context, request: EzonGroup.LeaderboardRequest): LeaderboardCoder {
            return LeaderboardCoder(context, request)
        }
    }
}
