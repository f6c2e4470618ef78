/*
 * Defines a Room table row for one pause interval of a run, grouped by flowId, with start and end
 * timestamps.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class SportPauseTimeEntity() {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    @ColumnInfo
    var flowId: String? = null

    @ColumnInfo
    var pauseStartTime: Long? = null

    @ColumnInfo
    var pauseEndTime : Long? = null

    override fun toString(): String =
        "SportPauseTimeEntity{" +
            "id=" + id +
            ", flowId='" + flowId + '\'' +
            ", pauseStartTime=" + pauseStartTime +
            ", pauseEndTime=" + pauseEndTime +
            '}'

    @Ignore
    constructor(pauseStartTime: Long?, pauseEndTime: Long?) : this() {
        this.pauseStartTime = pauseStartTime
        this.pauseEndTime = pauseEndTime
    }
}
