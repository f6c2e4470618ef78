/*
 * Encodes a request to leave a group and decodes the EzonGroupExitResponse, using the
 * /ezonGroup/ezonGroupExit path set in init. create is the only constructor that callers can
 * reach.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 *跑团退出
 */
class EzonGroupExitCoder private constructor(context: Context, private val ezonGroupId: Long) : BaseBusinessCoder<EzonGroup.EzonGroupExitResponse>(context) {

    override fun parseData(data: ByteArray): EzonGroup.EzonGroupExitResponse {
        return EzonGroup.EzonGroupExitResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/ezonGroupExit")

    }

    /**
     * The stored id is written to the userEzonGroupId field, and nothing else is set on the
     * request.
     */
    override fun onBodyData(): ByteArray {
        return EzonGroup.EzonGroupExitRequest.newBuilder()
                .setUserEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long): EzonGroupExitCoder {
            return EzonGroupExitCoder(context, ezonGroupId)
        }
    }
}
