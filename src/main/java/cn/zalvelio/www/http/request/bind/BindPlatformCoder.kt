/*
 * Pairs the "/bind/platform" endpoint with a BindPlatformRequest body and decodes the reply as a
 * GetUserInfoResponse; the private constructor leaves invoke as the only way to build one, with
 * its request set.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.User

/**
 *
 * 绑定平台
 */
class BindPlatformCoder private constructor(context: Context) :
    BaseBusinessCoder<User.GetUserInfoResponse>(context) {

    private var request: Bind.BindPlatformRequest? = null

    init {
        setInterfaceName("/bind/platform")
    }

    override fun parseData(data: ByteArray): User.GetUserInfoResponse =
        User.GetUserInfoResponse.parseFrom(data)

    /**
     * Throws NullPointerException if request is still null, which invoke prevents by assigning it
     * first.
     */
    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        operator fun invoke(context: Context, settting: Bind.BindPlatformRequest): BindPlatformCoder {
            val coder = BindPlatformCoder(context)
            coder.request = settting
            return coder
        }
    }

}
