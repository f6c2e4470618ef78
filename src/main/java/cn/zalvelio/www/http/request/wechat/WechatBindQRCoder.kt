/*
 * Asks the sport-code endpoint for a WechatSportCodeResponse, posting an empty protobuf request.
 * The base class reads the path from init, the body from onBodyData and the decoded reply from
 * parseData.
 */
package cn.zalvelio.www.http.request.wechat

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Wechat

/**
 * Requests the sport code; unlike the other coders it does not override the error toast setting.
 */
class WechatBindQRCoder private constructor(context: android.content.Context): BaseBusinessCoder<Wechat.WechatSportCodeResponse>(context) {


    init {
        interfaceName = "/wechat/sportCode"
    }

    /**
     * Named Factory, so Java callers reach create as WechatBindQRCoder.Factory.create.
     */
    companion object Factory {
        fun create(context: Context): WechatBindQRCoder {
            return WechatBindQRCoder(context)
        }
    }

    override fun parseData(data: ByteArray): Wechat.WechatSportCodeResponse {
        return Wechat.WechatSportCodeResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // A request built with no fields set, so the body carries no parameters.
        return Wechat.WechatSportCodeRequest.newBuilder().build().toByteArray()
    }
}
