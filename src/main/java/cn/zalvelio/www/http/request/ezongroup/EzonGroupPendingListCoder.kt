/*
 * Fetches the pending approval list for one group. The factory stores ezonGroupId, onBodyData
 * wraps it in an EzonGroupPendingListRequest, and parseData decodes the reply into an
 * EzonGroupPendingListResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupPendingListRequest
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupPendingListResponse

/**
 * 获取iezon团队审批列表
 */
class EzonGroupPendingListCoder private constructor(context: Context, private val ezonGroupId:Long):BaseBusinessCoder<EzonGroupPendingListResponse>(context){
    init {
        // The endpoint path is spelled ezonGroupPendList, which differs from the class name, so
        // search by the path rather than by the name.
        interfaceName = "/ezonGroup/ezonGroupPendList"
    }
    companion object Factory{
        public fun create(context: Context, ezonGroupId:Long):EzonGroupPendingListCoder{
            return EzonGroupPendingListCoder(context,ezonGroupId)
        }
    }


    override fun parseData(data: ByteArray): EzonGroupPendingListResponse {
        return EzonGroupPendingListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return EzonGroupPendingListRequest.newBuilder().setEzonGroupId(ezonGroupId).build().toByteArray()
    }

}
