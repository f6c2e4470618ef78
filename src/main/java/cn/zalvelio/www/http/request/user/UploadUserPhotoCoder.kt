/*
 * Uploads a prepared icon request to the user icon endpoint and returns the decoded
 * UploadUserIconResponse. As in the settings coder, the request lives in a nullable field that
 * create fills in.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

/**
 * 上传用户头像
 */
class UploadUserPhotoCoder private constructor(context: Context) : BaseBusinessCoder<User.UploadUserIconResponse>(context) {
    init {
        setInterfaceName("/user/uploadIcon")
    }

    /**
     * Holds the upload request; it is null only until the apply block in create assigns it, and
     * nothing reassigns it afterwards.
     */
    private var settings: User.UploadUserIconRequest? = null

    companion object Factory {
        fun create(context: Context, settings: User.UploadUserIconRequest): UploadUserPhotoCoder {
            return UploadUserPhotoCoder(context).apply { this.settings = settings }
        }
    }

    override fun parseData(data: ByteArray): User.UploadUserIconResponse {
        return User.UploadUserIconResponse.parseFrom(data)
    }

    /**
     * Would throw NullPointerException if settings were still null, but create assigns it before
     * returning the instance.
     */
    override fun onBodyData(): ByteArray {
        return settings!!.toByteArray()
    }
}
