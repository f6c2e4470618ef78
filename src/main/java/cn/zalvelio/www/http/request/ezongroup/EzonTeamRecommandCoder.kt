/*
 * Requests recommended groups. onBodyData sends an empty GetRecommendEzonGroupRequest, and
 * parseData decodes the reply into a GetRecommendEzonGroupResponse, so the coder holds no state
 * beyond its context.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup.GetRecommendEzonGroupRequest
import com.zalvelio.protocbuf.entity.EzonGroup.GetRecommendEzonGroupResponse

/**
 * 获取iezon团队列表
 */
class EzonTeamRecommandCoder private constructor(context: Context):BaseBusinessCoder<GetRecommendEzonGroupResponse>(context){
    init {
        interfaceName = "/ezonGroup/getRecommendEzonGroup"
    }

    companion object Factory{
        public fun create(context: Context):EzonTeamRecommandCoder{
            return EzonTeamRecommandCoder(context)
        }
    }

    override fun parseData(data: ByteArray): GetRecommendEzonGroupResponse {
        return GetRecommendEzonGroupResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // No fields are set, so the encoded body is empty and every call sends the same bytes.
        return GetRecommendEzonGroupRequest.newBuilder().build().toByteArray()
    }

}
