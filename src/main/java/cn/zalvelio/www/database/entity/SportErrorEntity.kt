package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 记录错误时段的起止时间
 */
@Entity
data class SportErrorEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo var flowId: String? = null,
    @ColumnInfo var errorStartTime: Long? = null,
    @ColumnInfo var errorEndTime: Long? = null
) {
    /**
     * Leaves out id, so rows with equal fields print the same.
     */
    override fun toString(): String {
        return "SportErrorEntity(flowId=$flowId, errorStartTime=$errorStartTime, errorEndTime=$errorEndTime)"
    }
}
