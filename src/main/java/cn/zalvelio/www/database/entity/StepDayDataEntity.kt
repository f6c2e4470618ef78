/*
 * Room entity for one day's steps whose IValueGetable value is the day total, plus an extra Int
 * setter for isDeleted.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 每天的步数：value 为当天总步数，hour_step_list 为逐小时步数
 */
@Entity
data class StepDayDataEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,

    @ColumnInfo
    var value: Int? = null,

    @ColumnInfo
    var hour_step_list: String? = null,

    @ColumnInfo
    var update_time: Long? = null,

    @ColumnInfo
    var date: String? = null,

    @ColumnInfo
    var uid: String? = null,

    @ColumnInfo
    var serverId: String? = null,

    @ColumnInfo
    var isDeleted: Int? = null,

    @ColumnInfo
    var kcal: Int = 0,

    @ColumnInfo
    var hiddenDetail: Boolean = false

) : IValueGetable {

    /**
     * Returns value as stored, so it is null while no total has been set.
     */
    override fun getEntityValue() = value

    /**
     * Takes a non-null Int, so this path can't reset isDeleted to null.
     */
    fun setIsDeleted(isDeleted: Int) {
        this.isDeleted = isDeleted
    }
}
