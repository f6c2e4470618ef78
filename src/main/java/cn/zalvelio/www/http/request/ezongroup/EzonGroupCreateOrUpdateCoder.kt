/*
 * Creates or updates a group by placing an EzonGroupHomePageModel in the info field of an
 * EzonGroupCreateOrUpdateRequest. The factory stores the model, onBodyData wraps and serializes
 * it, and parseData decodes the reply into an EzonGroupCreateOrUpdateResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupCreateOrUpdateRequest
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupCreateOrUpdateResponse
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupHomePageModel

/**
 * 创建或更新 iezon团队
 */
class EzonGroupCreateOrUpdateCoder private constructor(context: Context, private val info:EzonGroupHomePageModel):BaseBusinessCoder<EzonGroupCreateOrUpdateResponse>(context){
    init {
        interfaceName = "/ezonGroup/ezonGroupCreateOrUpdateMulti"
    }
    companion object Factory{
        public fun create(context: Context, model:EzonGroupHomePageModel):EzonGroupCreateOrUpdateCoder{
            return EzonGroupCreateOrUpdateCoder(context,model)
        }
    }


    override fun parseData(data: ByteArray): EzonGroupCreateOrUpdateResponse {
        return EzonGroupCreateOrUpdateResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // Only info is set, so every other request field stays at its protobuf default.
        return EzonGroupCreateOrUpdateRequest.newBuilder().setInfo(info).build().toByteArray()
    }
}
