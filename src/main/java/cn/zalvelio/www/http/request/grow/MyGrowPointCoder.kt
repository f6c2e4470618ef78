/*
 * Fetches the user's growth value summary and returns the decoded response message to the caller
 * without inspecting it.
 */
package cn.zalvelio.www.http.request.grow

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.UserPointOuterClass

class MyGrowPointCoder private constructor(context: Context) :
    BaseBusinessCoder<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse>(context) {
    init {
        interfaceName = "/tank/getMyEzonGrowthValueSummary"
    }

    companion object {
        fun create(context: Context): MyGrowPointCoder {
            return MyGrowPointCoder(context)
        }
    }

    override fun parseData(data: ByteArray): UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse {
        return UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // No field is set, so the message serialises to an empty byte array, and only the route
        // selects the data.
        return UserPointOuterClass.GetMyEzonGrowthValueSummaryRequest.newBuilder().build().toByteArray()
    }


}
