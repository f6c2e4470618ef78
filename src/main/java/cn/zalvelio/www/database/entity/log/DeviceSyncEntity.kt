package cn.zalvelio.www.database.entity.log

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 设备同步记录
 *
 * @param syncType 同步类型
 * @param syncStatus 同步状态
 * @param syncDuration 设备同步时间
 * @param deviceType 设备类型
 * @param deviceFmVersion 设备固件版本
 * @param appVersion app版本号
 * @param phoneName 手机型号
 * @param userId 用户id
 */
@Entity
data class DeviceSyncEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo var syncType: String,
    @ColumnInfo var syncStatus: String,
    @ColumnInfo var syncDuration: Long,
    @ColumnInfo var deviceType: String,
    @ColumnInfo var deviceFmVersion: String,
    @ColumnInfo var appVersion: String,
    @ColumnInfo var phoneName: String,
    @ColumnInfo var userId: String,
    @ColumnInfo var createTime: Long
)
