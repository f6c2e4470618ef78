/*
 * Wraps a race comment model, a parent flag and a sub-comment count.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.Race

import java.io.Serializable

data class CommentInfo(
    var commentData: Race.CommentInfoModel,
    val parentData: Boolean,
    var subCommentNum: Int) : Serializable{
}
