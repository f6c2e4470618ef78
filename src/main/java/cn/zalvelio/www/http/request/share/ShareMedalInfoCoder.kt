/*
 * Fetches a share link for a medal tied to one movement. create sets movementId right after
 * construction, onBodyData reads it into a WechatShareRequest, and parseData decodes the reply as
 * a MedalShareResponse.
 */
package cn.zalvelio.www.http.request.share

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Medal
import com.zalvelio.protocbuf.entity.WechatShare

class ShareMedalInfoCoder private constructor(context: Context) : BaseBusinessCoder<Medal.MedalShareResponse>(context) {
    init {
        interfaceName = "/medal/shareLink"
    }

    /**
     * Stays 0 until create assigns it; because the constructor is private, every coder built
     * through create carries the caller's id.
     */
    private var movementId: Long = 0

    override fun parseData(data: ByteArray): Medal.MedalShareResponse {
        return Medal.MedalShareResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The body reuses the WechatShare request type even though the reply is a Medal message.
        val builder = WechatShare.WechatShareRequest.newBuilder()
        return builder.setMovementId(movementId).build().toByteArray()
    }

    companion object Factory {
        fun create(context: Context, movementId: Long): ShareMedalInfoCoder {
            return ShareMedalInfoCoder(context).also {
                it.movementId = movementId
            }
        }
    }
}
