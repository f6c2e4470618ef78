package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 一次运动(flowId)的汇总数据
 */
@Entity
data class SportDataEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo var flowId: String? = null,
    @ColumnInfo var sportTimeSec: Int? = null,
    @ColumnInfo var timeZone: Int? = null,
    @ColumnInfo var startSportStartupTime: Long? = null,
    @ColumnInfo var endSportStartupTime: Long? = null,
    @ColumnInfo var startSportTime: Long? = null,
    @ColumnInfo var endSportTime: Long? = null,
    @ColumnInfo var sportLineDistance: Float? = null,
    @ColumnInfo var sportType: Int? = null,
    @ColumnInfo var aerobicTraining: Float? = null,
    @ColumnInfo var anaerobicTraining: Float? = null,
    @ColumnInfo var maxSpeed: Int = 0,
    @ColumnInfo var maxPace: Int = 0,
    @ColumnInfo var trainingModel: Int = 0,
    @ColumnInfo var minPace: Int = 0,
    @ColumnInfo var minSpeed: Int = 0,
    @ColumnInfo var sportGroup: String? = null,
    @ColumnInfo var extData1: Int = 0,
    @ColumnInfo var extData2: Int = 0,
    @ColumnInfo var extData3: Int = 0,
    @ColumnInfo var extData4: Int = 0,
    @ColumnInfo var extData5: Int = 0
)
