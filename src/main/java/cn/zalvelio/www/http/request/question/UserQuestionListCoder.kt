/*
 * Coder for the user's question list. The private constructor leaves Factory.create as the only
 * way to build one, and init sets the interface path. onBodyData serialises the caller's immutable
 * request to protobuf bytes, and parseData turns the reply into a UserQuestionListResponse,
 * throwing on bytes that do not parse.
 */
package cn.zalvelio.www.http.request.question

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Comment

/**
 * Loads the list of the user's questions for a caller-built request.
 */
class UserQuestionListCoder private constructor(context: Context, private val setting: Comment.UserQuestionListRequest) : BaseBusinessCoder<Comment.UserQuestionListResponse>(context) {

    init {
        setInterfaceName("/qa/userQuestionList")
    }

    companion object Factory {

        fun create(context: Context, setting: Comment.UserQuestionListRequest): UserQuestionListCoder {
            return UserQuestionListCoder(context, setting)
        }

    }

    override fun parseData(data: ByteArray): Comment.UserQuestionListResponse {
        return Comment.UserQuestionListResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray { return setting.toByteArray() }

}
