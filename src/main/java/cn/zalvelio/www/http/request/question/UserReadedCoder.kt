/*
 * Coder that reports questions as read. Factory.create is the only way to build one, and init sets
 * the interface path. onBodyData sends the caller's request as protobuf bytes, and parseData reads
 * the reply into a UserReadedResponse, throwing on bytes that do not parse.
 */
package cn.zalvelio.www.http.request.question

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Comment

/**
 * Marks the user's questions named in the request as read.
 */
class UserReadedCoder private constructor(context: Context, private val setting: Comment.UserReadedRequest) : BaseBusinessCoder<Comment.UserReadedResponse>(context) {

    init {
        setInterfaceName("/qa/userReaded")
    }

    companion object Factory {

        fun create(context: Context, setting: Comment.UserReadedRequest): UserReadedCoder {
            return UserReadedCoder(context, setting)
        }

    }

    override fun parseData(data: ByteArray): Comment.UserReadedResponse {
        return Comment.UserReadedResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray { return setting.toByteArray() }

}
