/*
 * Fetches the current user's info from the user get endpoint. The call takes no parameters, and
 * the reply is decoded as a GetUserInfoResponse.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

class UserGetCoder private constructor(context: Context) : BaseBusinessCoder<User.GetUserInfoResponse>(context) {
    init {
        setInterfaceName("/user/get")
    }


    companion object Factory {
        fun create(context: Context): UserGetCoder {
            return UserGetCoder(context)
        }
    }

    /**
     * This class does not override onBodyData, so the request body is whatever the base class
     * supplies.
     */
    override fun parseData(data: ByteArray): User.GetUserInfoResponse {
        return User.GetUserInfoResponse.parseFrom(data)
    }
}
