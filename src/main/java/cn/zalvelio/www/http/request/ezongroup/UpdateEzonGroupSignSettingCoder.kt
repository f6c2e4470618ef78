/*
 * Updates a group's sign settings. The factory stores the group id and an
 * EzonGroupSignSettingInfo, and onBodyData sets both on an UpdateEzonGroupSignSettingInfoRequest
 * and serializes it. parseData decodes the reply into an UpdateEzonGroupSignSettingInfoResponse.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup.EzonGroupSignSettingInfo
import com.zalvelio.protocbuf.entity.EzonGroup.UpdateEzonGroupSignSettingInfoRequest
import com.zalvelio.protocbuf.entity.EzonGroup.UpdateEzonGroupSignSettingInfoResponse

/**
 * 更新iezon团队签到设置
 */
class UpdateEzonGroupSignSettingCoder private constructor(context: Context, private val ezonGroupId:Long, private val signInfo:EzonGroupSignSettingInfo):BaseBusinessCoder<UpdateEzonGroupSignSettingInfoResponse>(context){
    init {
        interfaceName = "/ezonGroup/updateEzonGroupSignSettingInfo"
    }
    companion object Factory{
        /**
         * Both arguments are stored unchanged, and nothing checks that the id is nonzero.
         */
        public fun create(context: Context, ezonGroupId:Long, signSettingInfo:EzonGroupSignSettingInfo):UpdateEzonGroupSignSettingCoder{
            return UpdateEzonGroupSignSettingCoder(context,ezonGroupId,signSettingInfo)
        }
    }

    override fun parseData(data: ByteArray): UpdateEzonGroupSignSettingInfoResponse {
        return UpdateEzonGroupSignSettingInfoResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // signInfo is embedded as a nested message, and the id is set alongside it rather than
        // read from it.
        return UpdateEzonGroupSignSettingInfoRequest.newBuilder().setEzonGroupId(ezonGroupId).setSignInfo(signInfo).build().toByteArray()
    }

}
