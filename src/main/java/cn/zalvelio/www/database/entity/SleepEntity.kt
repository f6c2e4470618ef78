/*
 * Defines a Room table row for one sleep record of a user on a device. The row keeps the start and
 * end times as strings, and keeps qualityList and hrList as plain strings too.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SleepEntity(
    @ColumnInfo(name = "userId") val userId: Long, // 用户Id
    @ColumnInfo(name = "deviceId") val deviceId: Long, // 设备Id
    @ColumnInfo(name = "startTime") val startTime: String, // 开始时间
    @ColumnInfo(name = "endTime") val endTime: String, // 结束时间
    @ColumnInfo(name = "timeZone") val timeZone: Int, // 时区
    @ColumnInfo(name = "qualityList") val qualityList: String, // 评级列表
    @ColumnInfo(name = "hrList") val hrList: String, // hr列表
    @ColumnInfo(name = "updateTime") var updateTime: Long = 0, // 更新时间s
    @ColumnInfo(name = "sleepQulity") val sleepQulity: Int = 0, // 0 没评估，1 清醒 2 正常 3 精神恍惚
    @PrimaryKey(autoGenerate = true) var id: Int? = null
) {
    /**
     * Builds the text by hand so that every constructor field, id included, appears with its
     * value.
     */
    override fun toString(): String {
        return "SleepEntity(userId=$userId, deviceId=$deviceId, startTime='$startTime', endTime='$endTime', timeZone=$timeZone, qualityList='$qualityList', hrList='$hrList', updateTime=$updateTime\uff0csleepQulity=$sleepQulity, id=$id)"
    }
}
