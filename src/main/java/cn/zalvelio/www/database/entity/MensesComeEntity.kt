package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MensesComeEntity(
        @PrimaryKey(autoGenerate = true)
        var id: Int? = null,
        @ColumnInfo val deviceId: Long,
        @ColumnInfo val indexValue: Int,
        @ColumnInfo var startDate: String,
        @ColumnInfo var endDate: String,
        @ColumnInfo var startDateEditStatus: Int = 0,
        @ColumnInfo var endDateEditStatus: Int = 0,
        @ColumnInfo var sendPush: Int = 0
) {

    override fun toString(): String {
        return "MensesComeEntity(id=$id, deviceId=$deviceId, indexValue=$indexValue, startDate='$startDate', endDate='$endDate', startDateEditStatus=$startDateEditStatus, endDateEditStatus=$endDateEditStatus, sendPush=$sendPush)"
    }
}
