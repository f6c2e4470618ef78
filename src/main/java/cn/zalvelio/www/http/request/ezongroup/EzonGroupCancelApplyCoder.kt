/*
 * Encodes a request to withdraw an application and decodes the EzonGroupCancelApplyResponse, using
 * the /ezonGroup/ezonGroupCancelApply path set in init. Instances come only from create.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 取消申请
 */
class EzonGroupCancelApplyCoder private constructor(context: Context,
                                                    private val ezonGroupId: Long) : BaseBusinessCoder<EzonGroup.EzonGroupCancelApplyResponse>(context) {

    override fun parseData(data: ByteArray): EzonGroup.EzonGroupCancelApplyResponse {
        return EzonGroup.EzonGroupCancelApplyResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/ezonGroupCancelApply")
    }

    /**
     * The id passed to create goes into the request's userEzonGroupId field rather than an
     * ezonGroupId field, and the message is built and serialized fresh on each call.
     */
    override fun onBodyData(): ByteArray {
        return EzonGroup.EzonGroupCancelApplyRequest.newBuilder()
                .setUserEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long): EzonGroupCancelApplyCoder {
            return EzonGroupCancelApplyCoder(context, ezonGroupId)
        }
    }
}
