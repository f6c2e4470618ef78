/*
 * Defines a Room table row holding a step count taken at a time within a run identified by flowId.
 * It carries a pause marker column like the one on location rows.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class SportStepEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    @ColumnInfo
    var flowId: String? = null

    @ColumnInfo
    var time: Long? = null
    @ColumnInfo
    var steps: Int? = null

    @ColumnInfo
    var isPauseLocation: Int? = null

    /**
     * Accepts null, so the marker can be cleared.
     */
    fun setIsPauseLocation(isPauseLocation: Int?) {
        this.isPauseLocation = isPauseLocation
    }

    override fun toString(): String =
        "SportStepEntity(id=$id, flowId=$flowId, time=$time, steps=$steps, isPauseLocation=$isPauseLocation)"


}
