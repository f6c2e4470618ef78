/*
 * Fetches a group's home page data: onBodyData wraps the id in a GetEzonGroupHomePageRequest, and
 * parseData turns the reply bytes back into a GetEzonGroupHomePageResponse. The
 * /ezonGroup/getEzonGroupHomePage path is set in init, so it is in place as soon as create
 * returns.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 跑团主页信息
 */
class EzonGroupHomePageCoder private constructor(context: Context,
                                                 private val ezonGroupId: Long) : BaseBusinessCoder<EzonGroup.GetEzonGroupHomePageResponse>(context) {

    /**
     * Throws on malformed bytes rather than returning a partial message.
     */
    override fun parseData(data: ByteArray): EzonGroup.GetEzonGroupHomePageResponse {
        return EzonGroup.GetEzonGroupHomePageResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/getEzonGroupHomePage")
    }

    override fun onBodyData(): ByteArray {
        return EzonGroup.GetEzonGroupHomePageRequest.newBuilder()
                .setEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long): EzonGroupHomePageCoder {
            return EzonGroupHomePageCoder(context, ezonGroupId)
        }
    }
}
