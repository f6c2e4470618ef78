/*
 * Sends a caller-built UpdateUserInfoRequest to /user/update and decodes the
 * UpdateUserInfoResponse. The factory attaches the request right after construction, and
 * onBodyData serializes it as given.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

/**
 * service UpdateUser {
 *     route="/user/update"
 * }
 */
class UpdateUserCoder private constructor(context: Context):BaseBusinessCoder<User.UpdateUserInfoResponse>(context) {

    /**
     * This must be set before onBodyData runs, since its !! throws on null. createUpdateUserCoder,
     * the only factory, always sets it.
     */
    private var settings: User.UpdateUserInfoRequest? = null

    init {
        setInterfaceName("/user/update")
    }

    companion object Factory {
        fun createUpdateUserCoder(context: Context, settings: User.UpdateUserInfoRequest): UpdateUserCoder{
            val coder = UpdateUserCoder(
                    context)
            coder.settings = settings
            return coder
        }
    }

    override fun onBodyData(): ByteArray {
        return settings!!.toByteArray()
    }

    override fun parseData(data: ByteArray): User.UpdateUserInfoResponse {

        return User.UpdateUserInfoResponse.parseFrom(data)
    }


}
