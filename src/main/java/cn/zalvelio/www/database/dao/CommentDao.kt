/*
 * Saves comment rows one at a time, each replacing any stored comment for the same user and
 * movement, and logs how long the batch took; reads go by user or movement id.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.CommentEntity
import com.cyrorio.lib.base.utils.EZLog

class CommentDao {
    fun insertComments(list: List<CommentEntity>?) {
        val startTime = System.currentTimeMillis()
        // A null list inserts nothing but still logs; a null userId throws before that item's
        // delete.
        list?.forEach { valueItem ->
            DatabaseLibApplication.database.commentDao().deleteByMovement(valueItem.userId!!, valueItem.movementId.toString())
            DatabaseLibApplication.database.commentDao().insert(valueItem)
        }
        val endTime = System.currentTimeMillis()
        EZLog.d("step insert :" + (endTime - startTime))
    }

    fun getMovementIds(uid: String): List<Long> {
        return DatabaseLibApplication.database.commentDao().getUnreadMovementIds(uid)
    }

    fun getComment(movementId: String): CommentEntity? {
        return DatabaseLibApplication.database.commentDao().getByMovementId(movementId)
    }

    fun getCommentCount(uid: String): Long {
        return DatabaseLibApplication.database.commentDao().getLatestUpdateTime(uid)
    }
}
