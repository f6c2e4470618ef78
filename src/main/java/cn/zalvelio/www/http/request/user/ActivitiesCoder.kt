/*
 * Decodes the /user/activities reply into an ActivitiesResponse. No onBodyData override is
 * present, and create is the only way to get an instance because the constructor is private.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Activities

/**
 * service GetActivity {
 *     route="/user/activities"
 * }
 */
class ActivitiesCoder private constructor(context: Context) : BaseBusinessCoder<Activities.ActivitiesResponse>(context) {
    init {
        setInterfaceName("/user/activities")
    }

    override fun parseData(data: ByteArray): Activities.ActivitiesResponse {
        val response = Activities.ActivitiesResponse.parseFrom(data)

        return response
    }

    /**
     * Answers false to the base coder's error-toast query; the training coders keep the inherited
     * answer.
     */
    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    companion object {
        fun create(context: Context): ActivitiesCoder {
            return ActivitiesCoder(context)
        }
    }
}
