/*
 * Builds the request for "/bind/mobile": onBodyData serializes the BindMobileRequest passed to
 * invoke, and parseData decodes the reply bytes as a GetUserInfoResponse.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.User

/**
 *
 * 绑定手机号
 */
class BindMobileCoder private constructor(context: Context) :
    BaseBusinessCoder<User.GetUserInfoResponse>(context) {

    private var request: Bind.BindMobileRequest? = null

    init {
        setInterfaceName("/bind/mobile")
    }

    override fun parseData(data: ByteArray): User.GetUserInfoResponse =
        User.GetUserInfoResponse.parseFrom(data)

    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        // Sets request before returning, so onBodyData's non-null assertion holds for every coder
        // made here.
        operator fun invoke(context: Context, settting: Bind.BindMobileRequest): BindMobileCoder {
            val coder = BindMobileCoder(context)
            coder.request = settting
            return coder
        }
    }

}
