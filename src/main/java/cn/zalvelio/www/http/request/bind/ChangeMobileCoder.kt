/*
 * Sends a BindMobileRequest, the same message type BindMobileCoder uses, to "/bind/changeMobile"
 * and decodes the reply into a GetUserInfoResponse.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.User

/**
 *
 * 更改手机号
 */
class ChangeMobileCoder private constructor(context: Context) :
    BaseBusinessCoder<User.GetUserInfoResponse>(context) {

    private var request: Bind.BindMobileRequest? = null

    init {
        setInterfaceName("/bind/changeMobile")
    }

    /**
     * parseFrom throws InvalidProtocolBufferException when the bytes are not a valid
     * GetUserInfoResponse.
     */
    override fun parseData(data: ByteArray): User.GetUserInfoResponse =
        User.GetUserInfoResponse.parseFrom(data)

    override fun onBodyData(): ByteArray = request!!.toByteArray()

    companion object {
        // The private constructor plus this operator lets callers write ChangeMobileCoder(context,
        // request) while request gets assigned.
        operator fun invoke(
            context: Context,
            settting: Bind.BindMobileRequest
        ): ChangeMobileCoder {
            val coder = ChangeMobileCoder(context)
            coder.request = settting
            return coder
        }
    }

}
