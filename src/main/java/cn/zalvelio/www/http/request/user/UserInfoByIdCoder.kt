/*
 * Looks up a user's common info by id and returns just that nested record. The user id and a
 * scenario code go into the request, and parseData unpacks the reply's wrapper.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

class UserInfoByIdCoder private constructor(context: Context, private val userId: Long, private val neededScenarios : Int) : BaseBusinessCoder<User.UserCommonInfo>(context) {

    init {
        setInterfaceName("/user/getUserInfoByUserId")
    }

    companion object Factory {
        fun create(context: Context, userId: Long, neededScenarios : Int): UserInfoByIdCoder {
            return UserInfoByIdCoder(context, userId,neededScenarios)
        }
    }

    /**
     * Unwraps userInfo from the response; if the server leaves it out, the protobuf getter returns
     * a default instance rather than null.
     */
    override fun parseData(data: ByteArray): User.UserCommonInfo {
        return User.GetUserInfoByUserIdResponse.parseFrom(data).userInfo
    }

    /**
     * neededScenarios is set through the enum's raw-value setter, so any Int is accepted without
     * checking it against the enum.
     */
    override fun onBodyData(): ByteArray {
        return User.GetUserInfoByUserIdRequest.newBuilder().setUserId(userId).setNeededScenariosValue(neededScenarios).build().toByteArray()
    }
}
