/*
 * Passes a caller-built best-performance request straight through to the user endpoint and decodes
 * the UserBestPerformanceResponse. No fields are added or checked on the way.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.User

class UserBestPerformanceCoder private constructor(context: Context, private val request: User.UserBestPerformanceRequest) : BaseBusinessCoder<User.UserBestPerformanceResponse>(context) {
    init {
        setInterfaceName("/user/userBestPerformance")
    }

    companion object Factory {
        fun create(context: Context, request: User.UserBestPerformanceRequest): UserBestPerformanceCoder {
            return UserBestPerformanceCoder(context, request)
        }
    }

    /**
     * Returns the whole response message; picking out the individual values is left to the caller.
     */
    override fun parseData(data: ByteArray): User.UserBestPerformanceResponse {
        return User.UserBestPerformanceResponse.parseFrom(data)
    }

    /**
     * Serializes the message given to create; generated protobuf messages are immutable, so the
     * bytes match what the caller built.
     */
    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }
}
