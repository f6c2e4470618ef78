/*
 * Pairs a nullable Int total with a year string; total defaults to zero.
 */
package cn.zalvelio.www.database.entity.query

import androidx.room.Entity

@Entity
data class AllDataEntity(
    var totalM: Int? = 0,
    var year: String? = null,
)
