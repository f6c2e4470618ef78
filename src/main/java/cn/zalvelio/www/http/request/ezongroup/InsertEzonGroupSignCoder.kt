/*
 * Records a group sign event and reduces the reply to a single flag. The factory stores the group
 * id and the EzonSignEventType, and onBodyData sets both on an
 * InsertEzonGroupSignToUserSignRequest. parseData returns only the response's isSuccess, so the
 * coder's result type is Boolean rather than the response message.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EnumerationFile.EzonSignEventType
import com.zalvelio.protocbuf.entity.EzonGroup.InsertEzonGroupSignToUserSignRequest
import com.zalvelio.protocbuf.entity.EzonGroup.InsertEzonGroupSignToUserSignResponse

/**
 * 添加iezon签到记录
 */
class InsertEzonGroupSignCoder private constructor(context: Context, private val ezonGroupId:Long, private val signType:EzonSignEventType):BaseBusinessCoder<Boolean>(context){
    init {
        interfaceName = "/ezonGroup/insertEzonGroupSignToUserSignMulti"
    }
    companion object Factory{
        public fun create(context: Context, ezonGroupId:Long, type:EzonSignEventType):InsertEzonGroupSignCoder{
            return InsertEzonGroupSignCoder(context,ezonGroupId,type)
        }
    }

    override fun parseData(data: ByteArray): Boolean {
        // Any other response fields are discarded, and callers see only true or false.
        return InsertEzonGroupSignToUserSignResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        return InsertEzonGroupSignToUserSignRequest.newBuilder().setEzonGroupId(ezonGroupId).setSignType(signType).build().toByteArray()
    }

}
