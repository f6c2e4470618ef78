/*
 * Room entity holding nullable duration, meter and kcal integers, each defaulting to zero.
 */
package cn.zalvelio.www.database.entity.query

import androidx.room.Entity

@Entity
data class TimeAndMeterKcalEntity(
    var durations: Int? = 0 ,
    var meters: Int? = 0 ,
    var kcals: Int? = 0
)
