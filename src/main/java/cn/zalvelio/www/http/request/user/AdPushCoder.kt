/*
 * Decodes the /user/adpush reply into a User.AdPushResponse. Instances come only from
 * createAdPushCoder, and no request body is built here.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

/**
 * service AdPush {
 *     route="/user/adpush"
 * }
 */
class AdPushCoder private constructor(context: Context) : BaseBusinessCoder<User.AdPushResponse>(context) {
    init {
        setInterfaceName("/user/adpush")
    }

    companion object Factory {
        fun createAdPushCoder(context: Context): AdPushCoder {
            return AdPushCoder(
                context
            )
        }
    }

    override fun parseData(data: ByteArray): User.AdPushResponse {
        return User.AdPushResponse.parseFrom(data)
    }

    /**
     * Answers false where the base class asks whether to show an error toast for this call.
     */
    override fun shouldShowErrorToast(): Boolean {
        return false
    }
}
