/*
 * Wraps the push agent in one shared instance. init must run first with the application, because
 * register, bindUser and deleteAlias do nothing while the agent is null. Aliases are set and
 * removed under the fixed type USER_ID, so unbinding must pass the same user id that was bound.
 * Every outcome is only logged and no result reaches the caller. parsePushBody stands apart and
 * keeps no state.
 */
package cn.zalvelio.www.ezonrunning.push

import android.app.Application
import android.text.TextUtils
import com.cyrorio.lib.base.utils.EZLog
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack

/**
 * 推送: registers the device with the push service and binds the logged-in user as its alias.
 */
class PushManager private constructor() {

    /**
     * The page a push opens: its url, and whether the user id goes with it.
     */
    data class PushEntity(
        @SerializedName("url") val url: String?,
        @SerializedName("needUserId") val isNeedUserId: Boolean
    )

    companion object {
        private const val ALIAS_TYPE = "USER_ID"
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance

        /**
         * Reads the body a push hands to the launch intent ("KEY_PUSH_BODY"); null when it holds no
         * url.
         */
        @JvmStatic
        fun parsePushBody(body: String): PushEntity? {
            // Malformed JSON throws and ends up as null. An empty body, or JSON whose url is
            // missing or empty, also gives null. Example: {"url":"x","needUserId":true} gives url
            // x with isNeedUserId true.
            return try {
                val entity = Gson().fromJson(body, PushEntity::class.java)
                if (entity == null || TextUtils.isEmpty(entity.url)) null else entity
            } catch (e: Exception) {
                EZLog.d("PushManager parsePushBody fail: $body")
                null
            }
        }
    }

    private var pushAgent: PushAgent? = null

    fun init(application: Application) {
        pushAgent = PushAgent.getInstance(application)
    }

    fun register() {
        pushAgent?.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                EZLog.d("PushManager register success: $deviceToken")
            }

            override fun onFailure(code: String?, message: String?) {
                EZLog.d("PushManager register fail: $code $message")
            }
        })
    }

    fun bindUser(userId: String) {
        pushAgent?.setAlias(userId, ALIAS_TYPE, UTrack.ICallBack { isSuccess, message ->
            EZLog.d("PushManager bindUser $userId: $isSuccess $message")
        })
    }

    fun deleteAlias(userId: String) {
        pushAgent?.deleteAlias(userId, ALIAS_TYPE, UTrack.ICallBack { isSuccess, message ->
            EZLog.d("PushManager deleteAlias $userId: $isSuccess $message")
        })
    }
}
