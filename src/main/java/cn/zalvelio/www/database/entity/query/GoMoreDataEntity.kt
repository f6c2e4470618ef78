package cn.zalvelio.www.database.entity.query

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 一次运动(flowId)的 GoMore 体能与训练效果数据
 */
@Entity
data class GoMoreDataEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo var flowId: String? = null,
    @ColumnInfo var stamina: Double? = null,
    @ColumnInfo var aerobic: Double? = null,
    @ColumnInfo var anaerobic: Double? = null,
    @ColumnInfo var kcal: Double? = null,
    @ColumnInfo var distanceKm: Double? = null,
    @ColumnInfo var staminaRecoverySeconds: Int? = null,
    @ColumnInfo var teStamina: Float? = null,
    @ColumnInfo var teAnaerobic: Float? = null,
    @ColumnInfo var teAerobic: Float? = null,
    @ColumnInfo var version: String? = null
)
