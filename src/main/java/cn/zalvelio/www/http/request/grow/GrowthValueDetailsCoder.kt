/*
 * Requests the user's growth value records for one query time and hands back the whole decoded
 * response. The time string given to create is stored and copied into the request body when
 * onBodyData runs, and parseData decodes the reply without inspecting it.
 */
package cn.zalvelio.www.http.request.grow

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.UserPointOuterClass

/**
 * 成长值详情
 */
class GrowthValueDetailsCoder private constructor(context: Context, private val queryTime: String) :
    BaseBusinessCoder<UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse>(context) {
    init {
        interfaceName = "/tank/getMyEzonGrowthValueDetails"
    }

    companion object {
        fun create(context: Context, queryTime: String): GrowthValueDetailsCoder {
            return GrowthValueDetailsCoder(context,queryTime)
        }
    }

    override fun parseData(data: ByteArray): UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse {
        return UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse.parseFrom(data)
    }

    /**
     * No format check happens here, so queryTime reaches the message exactly as the caller wrote
     * it.
     */
    override fun onBodyData(): ByteArray {
        return UserPointOuterClass.GetMyEzonGrowthValueDetailsRequest.newBuilder()
            .setQueryTime(queryTime)
            .build().toByteArray()
    }

}
