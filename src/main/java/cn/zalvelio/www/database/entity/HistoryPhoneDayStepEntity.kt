/*
 * Room row of one day's phone step count and kcal for a user, keyed by the day string, exposing
 * step through IValueGetable.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HistoryPhoneDayStepEntity(
        @PrimaryKey var day: String,
        @ColumnInfo var step: Int,
        @ColumnInfo var uid: String,
        @ColumnInfo var kcal: Int = 0
) : IValueGetable {

    override fun getEntityValue(): Int? {
        return step
    }

    override fun toString(): String {
        return "HistoryPhoneDayStepEntity(day='$day', step=$step , uid= $uid , kcal= $kcal)"
    }
}
