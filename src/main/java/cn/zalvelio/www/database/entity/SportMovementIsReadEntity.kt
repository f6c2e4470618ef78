/*
 * Room entity pairing an embedded movement record, flattened into columns, with a nullable read
 * flag.
 */
package cn.zalvelio.www.database.entity

import androidx.room.Embedded
import androidx.room.Entity

/**
 * 运动记录及其已读状态
 */

@Entity
data class SportMovementIsReadEntity(
    @Embedded var entity: SportMovementEntity? = null,
    var isRead: Int? = null
) {
    /**
     * Takes only a non-null value.
     */
    fun setIsRead(isRead: Int) {
        this.isRead = isRead
    }
}
