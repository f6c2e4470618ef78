/*
 * Room table row for one day's sleep record per user and device, with the sleep detail kept as a
 * string next to the sync time and calorie counts.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room builds the table from this class; id starts as null so the database assigns it on insert.
 */
@Entity
data class SleepCount(
    @ColumnInfo
    val deviceTypeId: Long,
    @ColumnInfo
    val deviceId: Long,
    @ColumnInfo
    val deviceUUID: String,
    @ColumnInfo
    val userId: String,
    @ColumnInfo
    val day: String,
    @ColumnInfo
    val timeZone: String,
    @ColumnInfo
    val sleepDetail: String,
    @ColumnInfo
    val syncTime: Long = 0,
    @ColumnInfo
    val kcal: Int = 0,

    @ColumnInfo
    val totalKcal: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
) {
    override fun toString(): String {
        return "SleepCount(deviceTypeId=$deviceTypeId, deviceId=$deviceId, deviceUUID='$deviceUUID', userId='$userId', timeZone=$timeZone, day='$day', timeZone='$timeZone', sleepDetail=$sleepDetail,syncTime=$syncTime,kcal=$kcal,totalKcal=$totalKcal,id=$id)"
    }
}
