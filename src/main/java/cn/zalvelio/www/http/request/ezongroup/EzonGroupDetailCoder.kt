/*
 * Fetches one group's detail by id. The factory stores ezonGroupId, onBodyData puts it into an
 * EzonGroupDetailRequest, and parseData decodes the reply bytes into an EzonGroupDetailResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupDetailRequest
import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupDetailResponse

/**
 * 获取 iezon团队详情
 */
class EzonGroupDetailCoder private constructor(context: Context, private val ezonGroupId:Long):BaseBusinessCoder<EzonGroupDetailResponse>(context){
    init {
        interfaceName = "/ezonGroup/ezonGroupDetailMulti"
    }
    companion object Factory{
        public fun create(context: Context, ezonGroupId:Long):EzonGroupDetailCoder{
            return EzonGroupDetailCoder(context,ezonGroupId)
        }
    }


    override fun parseData(data: ByteArray): EzonGroupDetailResponse {
        return EzonGroupDetailResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The id is sent as given; a zero id is not rejected here and goes out as the protobuf
        // default.
        return EzonGroupDetailRequest.newBuilder().setEzonGroupId(ezonGroupId).build().toByteArray()
    }
}
