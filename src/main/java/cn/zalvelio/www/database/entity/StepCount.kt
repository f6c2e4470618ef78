/*
 * Room table of step records, one row per device, user and day, holding sync time, calorie figures
 * and a detail string, and Serializable so a row can be passed as a whole object.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 步数表
 */
@Entity
class StepCount: Serializable {
    /**
     * Stays null until Room inserts the row and assigns the generated key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    @ColumnInfo
    var deviceTypeId: Long = 0
    @ColumnInfo
    var deviceId: Long = 0
    /**
     * Starts as an empty string rather than null, so an untouched field differs from one set to
     * null.
     */
    @ColumnInfo
    var deviceUUID: String? = ""
    @ColumnInfo
    var userId: String? = ""
    @ColumnInfo
    var day: String? = null
    @ColumnInfo
    var timeZone: String? = null
    @ColumnInfo
    var syncTime: Long = 0
    @ColumnInfo
    var kcal: Int = 0
    @ColumnInfo
    var totalKcal: Int = 0
    @ColumnInfo
    var stepDetail: String? = null

    /**
     * Prints every field except stepDetail, and each '\''.toString() only appends a closing quote.
     */
    override fun toString(): String {
        return "StepCount{" +
                "id=" + id +
                ", deviceTypeId=" + deviceTypeId +
                ", deviceId=" + deviceId +
                ", deviceUUID='" + deviceUUID + '\''.toString() +
                ", userId='" + userId + '\''.toString() +
                ", day='" + day + '\''.toString() +
                ", timeZone='" + timeZone + '\''.toString() +
                ", syncTime=" + syncTime +
                ", kcal=" + kcal +
                ", totalKcal=" + totalKcal +
                '}'.toString()
    }
}
