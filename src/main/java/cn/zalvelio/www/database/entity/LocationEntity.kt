/*
 * Defines a Room table row for one recorded location sample, tied to a run through flowId. Every
 * column is nullable with a null default, so a row can be created empty and filled field by field.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocationEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    @ColumnInfo
    var flowId: String? = null,
    @ColumnInfo
    var time: Long? = null,
    @ColumnInfo
    var speed: Float? = null,
    @ColumnInfo
    var hasSpeed: Int? = null,
    @ColumnInfo
    var accuracy: Int? = null, // 精度
    @ColumnInfo
    var bearing: Int? = null,
    @ColumnInfo
    var lat: Double? = null,
    @ColumnInfo
    var lng: Double? = null,
    @ColumnInfo
    var altitude: Float? = null,// 海拔
    @ColumnInfo
    var currentPace: Float? = null,// 当前配速
    @ColumnInfo
    var location_type: Int? = null,
    @ColumnInfo
    var isPauseLocation: Int? = null,
    @ColumnInfo
    var distance: Float? = null
) {
    /**
     * Takes a non-null Int, so callers of this method cannot clear the pause marker; the
     * property's own setter still accepts null.
     */
    fun setIsPauseLocation(isPauseLocation: Int) {
        this.isPauseLocation = isPauseLocation
    }
}
