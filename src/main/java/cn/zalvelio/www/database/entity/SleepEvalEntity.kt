/*
 * Defines a Room table row for an evaluated sleep record. It holds the raw time span and lists,
 * and the day split into year, month and day. It also holds the light, deep and wakeup durations
 * and an evalResult score. Its companion gives a blank instance for use when no record is
 * available.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Here id is a primary key without autoGenerate, so callers must supply it, and it must be unique
 * for each row.
 */
@Entity
data class SleepEvalEntity(
    @PrimaryKey var id: Long,
    @ColumnInfo(name = "userId") val userId: Long, // 用户Id
    @ColumnInfo(name = "deviceId") val deviceId: Long, // 设备Id
    @ColumnInfo(name = "startTime") val startTime: String, // 开始时间
    @ColumnInfo(name = "endTime") val endTime: String, // 结束时间
    @ColumnInfo(name = "timeZone") val timeZone: Int, // 时区
    @ColumnInfo(name = "year") val year: Int,
    @ColumnInfo(name = "month") val month: Int, // 月
    @ColumnInfo(name = "day") val day: Int, // 日
    @ColumnInfo(name = "qualityList") val qualityList: String, // 评级列表
    @ColumnInfo(name = "hrList") val hrList: String, // hr列表
    @ColumnInfo(name = "updateTime") val updateTime: Long, // 更新时间s
    @ColumnInfo(name = "lightSleepTime") val lightSleepTime: Int, //  浅睡时间 s
    @ColumnInfo(name = "deepSleepTime") val deepSleepTime: Int, //  深睡时间 s
    @ColumnInfo(name = "wakeupTime") var wakeupTime: Int, // 有效帖醒
    @ColumnInfo(name = "evalResult") val evalResult: Int, //  睡眠评分
    @ColumnInfo(name = "deviceTypeId") var deviceTypeId: Long = 0,
) {
    companion object {

        fun emptySleepEntity(): SleepEvalEntity {
            // The sixteen arguments fill the constructor in order up to evalResult. They put zero
            // in every number and empty strings in the time and list fields, and deviceTypeId
            // keeps its default of 0.
            return SleepEvalEntity(0, 0, 0, "", "", 0, 0, 0, 0, "", "", 0, 0, 0, 0, 0)
        }

    }
}
