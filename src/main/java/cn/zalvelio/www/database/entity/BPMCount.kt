package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 心率(BPM)表：一天一条，bpmDetail 存当天的心率明细，interval 为采样间隔(秒)
 */
@Entity
class BPMCount : Serializable {
    /**
     * While id is null, Room assigns a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    @ColumnInfo
    var deviceTypeId: Long = 0
    @ColumnInfo
    var deviceId: Long = 0
    @ColumnInfo
    var deviceUUID: String? = ""
    @ColumnInfo
    var userId: String? = ""
    @ColumnInfo
    var day: String? = null
    @ColumnInfo
    var timeZone: String? = null
    @ColumnInfo
    var bpmDetail: String? = null
    @ColumnInfo
    var syncTime: Long = 0
    /**
     * A row whose interval is never set stores 20.
     */
    @ColumnInfo
    var interval: Long = 20

    /**
     * Prints every column except bpmDetail, and a null field prints as the text null.
     */
    override fun toString(): String {
        return "BPMCount{" +
                "id=" + id +
                ", deviceTypeId=" + deviceTypeId +
                ", deviceId=" + deviceId +
                ", deviceUUID='" + deviceUUID + '\'' +
                ", userId='" + userId + '\'' +
                ", day='" + day + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", syncTime=" + syncTime +
                ", interval=" + interval +
                '}'
    }
}
