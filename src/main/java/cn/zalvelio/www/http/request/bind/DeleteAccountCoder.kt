/*
 * Calls "/user/closeUser" with an empty CloseUserRequest, since no fields are set, and reduces the
 * CloseUserResponse to its isSuccess flag.
 */
package cn.zalvelio.www.http.request.bind

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

class DeleteAccountCoder private constructor(context: Context) : BaseBusinessCoder<Boolean>(context) {

    init {
        setInterfaceName("/user/closeUser")
    }

    override fun parseData(data: ByteArray): Boolean {
        return User.CloseUserResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        return User.CloseUserRequest.newBuilder()
            .build().toByteArray()
    }

    companion object {
        /**
         * Takes only a context because the request body carries no data.
         */
        operator fun invoke(context: Context) =
            DeleteAccountCoder(context)
    }
}
