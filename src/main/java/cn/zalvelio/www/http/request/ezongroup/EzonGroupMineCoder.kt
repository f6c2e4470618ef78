/*
 * Requests the current user's group list. No arguments are needed: onBodyData serializes an empty
 * EzonGroupMineListRequest, and parseData decodes the reply into an EzonGroupMineListResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupMineListRequest
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupMineListResponse

/**
 * 请求当前用户的iezon团队
 */
class EzonGroupMineCoder private constructor(context: Context):BaseBusinessCoder<EzonGroupMineListResponse>(context){
    init {
        interfaceName = "/ezonGroup/ezonGroupMineList"
    }
    companion object Factory{
        fun create(context: Context):EzonGroupMineCoder{
            return EzonGroupMineCoder(context)
        }
    }

    override fun parseData(data: ByteArray): EzonGroupMineListResponse {
        return EzonGroupMineListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The request has no fields set, so its encoded body is zero bytes long.
        return EzonGroupMineListRequest.newBuilder().build().toByteArray()
    }

}
