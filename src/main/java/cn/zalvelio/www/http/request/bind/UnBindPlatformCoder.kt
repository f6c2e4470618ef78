/*
 * Sends a BindPlatformRequest, the same type used for binding, to "/bind/unbindPlatform" and
 * decodes the reply as a GetUserInfoResponse.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.User

/**
 *
 * 解绑平台
 */
class UnBindPlatformCoder private constructor(context: Context) :
    BaseBusinessCoder<User.GetUserInfoResponse>(context) {

    private var request: Bind.BindPlatformRequest? = null

    init {
        setInterfaceName("/bind/unbindPlatform")
    }

    /**
     * The reply type matches the bind coders, so bind and unbind results can be handled the same
     * way.
     */
    override fun parseData(data: ByteArray): User.GetUserInfoResponse =
        User.GetUserInfoResponse.parseFrom(data)

    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        // Stores the request before returning so that onBodyData has something to serialize.
        operator fun invoke(context: Context, settting: Bind.BindPlatformRequest): UnBindPlatformCoder {
            val coder = UnBindPlatformCoder(context)
            coder.request = settting
            return coder
        }
    }

}
