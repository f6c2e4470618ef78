/*
 * Coder for the user's questions. Factory.create is the only way to build one, and init sets the
 * interface path. onBodyData sends the caller's request as protobuf bytes; protobuf messages are
 * immutable, so every body is the same. parseData reads the reply into a UserQuestionResponse.
 */
package cn.zalvelio.www.http.request.question

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Comment

/**
 * Loads the user's sport questions for a caller-built request.
 */
class UserQuestionCoder private constructor(context: Context, private val setting: Comment.UserQuestionRequest) : BaseBusinessCoder<Comment.UserQuestionResponse>(context) {

    init {
        setInterfaceName("/qa/userQuestion")
    }

    companion object Factory {

        fun create(context: Context, setting: Comment.UserQuestionRequest): UserQuestionCoder {
            return UserQuestionCoder(context, setting)
        }

    }

    override fun parseData(data: ByteArray): Comment.UserQuestionResponse {
        return Comment.UserQuestionResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray { return setting.toByteArray() }

}
