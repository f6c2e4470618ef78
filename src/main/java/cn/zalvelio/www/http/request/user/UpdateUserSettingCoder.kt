/*
 * Sends a caller-built settings update to the user settings endpoint and parses the full response.
 * The request is kept in a nullable field that create sets right after construction, not in the
 * constructor.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

class UpdateUserSettingCoder private constructor(context: Context) : BaseBusinessCoder<User.UpdateUserSettingsResponse>(context) {
    init {
        setInterfaceName("/user/updateSettings")
    }

    /**
     * Null only between the private constructor call and the apply block in create, so every
     * instance returned by create carries a request.
     */
    private var settings: User.UpdateUserSettingsRequest? = null

    companion object Factory {
        fun create(context: Context, settings: User.UpdateUserSettingsRequest): UpdateUserSettingCoder {
            return UpdateUserSettingCoder(context).apply { this.settings = settings }
        }
    }

    override fun parseData(data: ByteArray): User.UpdateUserSettingsResponse {
        return User.UpdateUserSettingsResponse.parseFrom(data)
    }

    /**
     * The non-null assertion relies on create having set settings before the base class asks for
     * the body.
     */
    override fun onBodyData(): ByteArray {
        return settings!!.toByteArray()
    }
}
