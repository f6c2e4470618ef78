/*
 * Encodes a request to apply to the group with the given id and decodes the server's
 * EzonGroupApplyResponse. The only way to build one is create, and init sets the interface path
 * before create returns.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 *跑团申请
 */
class EzonGroupApplyCoder private constructor(context: Context,
                                              private val ezonGroupId: Long) : BaseBusinessCoder<EzonGroup.EzonGroupApplyResponse>(context) {

    /**
     * parseFrom throws InvalidProtocolBufferException if the bytes are not a valid response
     * message.
     */
    override fun parseData(data: ByteArray): EzonGroup.EzonGroupApplyResponse {
        return EzonGroup.EzonGroupApplyResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/ezonGroupApplyMulti")
    }

    override fun onBodyData(): ByteArray {
        return EzonGroup.EzonGroupApplyRequest.newBuilder()
                .setEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long): EzonGroupApplyCoder {
            return EzonGroupApplyCoder(context, ezonGroupId)
        }
    }
}
