/*
 * Sends a caller-built GetUserCommentListRequest to the comment-list path and returns the decoded
 * GetUserCommentListResponse. Nothing is checked or changed on the way: onBodyData serializes the
 * request as held, and parseData returns the parsed message unchanged.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race

/**
 * @description 获取评论列表
 */
class GetUserCommentListCoder private constructor(context: Context, private val request : Race.GetUserCommentListRequest): BaseBusinessCoder<Race.GetUserCommentListResponse>(context) {

    init {
        this.interfaceName = "/race/getUserCommentList"
    }

    override fun parseData(data: ByteArray): Race.GetUserCommentListResponse {
        val resp = Race.GetUserCommentListResponse.parseFrom(data)
        return resp
    }

    override fun onBodyData(): ByteArray {
        return request.toByteArray()
    }

    companion object Factory2 {
        /**
         * Instances come only from here, since the constructor is private.
         */
        fun create(context: Context, request: Race.GetUserCommentListRequest) : GetUserCommentListCoder = GetUserCommentListCoder(context, request)
    }


}
