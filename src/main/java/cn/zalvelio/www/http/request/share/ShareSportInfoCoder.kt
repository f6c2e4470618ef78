/*
 * Fetches a share link for one movement's sport data. create stores movementId, onBodyData wraps
 * it in a WechatShareRequest, and parseData decodes the reply as a WechatShareResponse.
 */
package cn.zalvelio.www.http.request.share

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.WechatShare

class ShareSportInfoCoder private constructor(context: Context) : BaseBusinessCoder<WechatShare.WechatShareResponse>(context) {
    init {
        interfaceName = "/wechatshare/dataShareLink"
    }

    /**
     * Holds 0 between construction and the assignment in create, so onBodyData only sees the
     * caller's id on coders made through create.
     */
    private var movementId: Long = 0

    override fun parseData(data: ByteArray): WechatShare.WechatShareResponse {
        return WechatShare.WechatShareResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        val builder = WechatShare.WechatShareRequest.newBuilder()
        // A fresh request is built on every call, so a movementId of 42 always yields a message
        // with just that field set.
        return builder.setMovementId(movementId).build().toByteArray()
    }

    companion object Factory {
        fun create(context: Context, movementId: Long): ShareSportInfoCoder {
            return ShareSportInfoCoder(context).also {
                it.movementId = movementId
            }
        }
    }
}
