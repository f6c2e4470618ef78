/*
 * Sends a caller-built UpdateUserLocRequest to /user/updateLoc and decodes the
 * UpdateUserLocResponse. The factory stores the request after construction, and onBodyData
 * serializes it unchanged.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

/**
 * 更新经纬度
 */
class UpdateLocCoder private constructor(context: Context):BaseBusinessCoder<User.UpdateUserLocResponse>(context) {

    /**
     * This stays null until the factory assigns it. The !! in onBodyData throws if a coder ever
     * runs without it.
     */
    private var settings: User.UpdateUserLocRequest? = null

    init {
        setInterfaceName("/user/updateLoc")
    }

    companion object Factory {
        fun createUpdateLocCoder(context: Context, settings: User.UpdateUserLocRequest): UpdateLocCoder{
            val coder = UpdateLocCoder(
                context)
            coder.settings = settings
            return coder
        }
    }

    override fun onBodyData(): ByteArray {
        return settings!!.toByteArray()
    }

    override fun parseData(data: ByteArray): User.UpdateUserLocResponse {

        return User.UpdateUserLocResponse.parseFrom(data)
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

}
