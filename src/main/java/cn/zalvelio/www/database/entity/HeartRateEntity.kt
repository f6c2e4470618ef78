/*
 * Stores one heart-rate sample per Room row, tagged with a flowId, a time and a pause flag. Its
 * equals and hashCode cover all five fields, while toString leaves out the database id.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HeartRateEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,

    @ColumnInfo
    var flowId: String? = null,

    @ColumnInfo
    var time: Long? = null,

    @ColumnInfo
    var value: Int? = null,

    @ColumnInfo
    var isPauseLocation: Int? = null
) {

    /**
     * Equality includes the generated id, so a sample read back from the database does not equal
     * an unsaved instance whose id is still null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is HeartRateEntity) {
            val tmp = other
            return id == tmp.id && flowId == tmp.flowId && time == tmp.time &&
                    value == tmp.value && isPauseLocation == tmp.isPauseLocation
        }

        return false
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (flowId?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (isPauseLocation?.hashCode() ?: 0)
        return result
    }

    /**
     * Kotlin exposes the property's own setter as setPauseLocation, so this adds a
     * setIsPauseLocation method that only accepts a non-null Int.
     */
    fun setIsPauseLocation(isPauseLocation: Int) {
        this.isPauseLocation = isPauseLocation
    }

    override fun toString(): String {
        return "HeartRateEntity{" +
                "flowId='" + flowId + '\'' +
                ", time=" + time +
                ", value=" + value +
                ", isPauseLocation=" + isPauseLocation +
                '}'
    }
}
