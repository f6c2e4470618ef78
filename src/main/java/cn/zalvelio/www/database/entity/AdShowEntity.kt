/*
 * Holds one row per caller-supplied adId with that ad's show count and last show time.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AdShowEntity(
        @PrimaryKey(autoGenerate = false)
        val adId: Int,
        @ColumnInfo
        val lastShowTime: Long,
        @ColumnInfo
        val showNum: Int
)
