package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 某天某时刻的步数记录
 */
@Entity
data class StepEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo var step: Int? = null,
    @ColumnInfo var day: String? = null,
    @ColumnInfo var hour: Int? = null,
    @ColumnInfo var minute: Int? = null,
    @ColumnInfo var second: Int? = null
)
