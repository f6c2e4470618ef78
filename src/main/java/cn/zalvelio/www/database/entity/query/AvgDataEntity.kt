/*
 * Holds two nullable Long totals: totalM defaults to zero, totalValue to null.
 */
package cn.zalvelio.www.database.entity.query

import androidx.room.Entity

@Entity
data class AvgDataEntity(
    var totalM: Long? = 0,
    var totalValue: Long? = null,
)
