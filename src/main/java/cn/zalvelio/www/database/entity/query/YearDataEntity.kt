/*
 * Room entity pairing a nullable meter total with a nullable month string.
 */
package cn.zalvelio.www.database.entity.query

import androidx.room.Entity

@Entity
data class YearDataEntity(
    var totalM: Int? = 0 ,
    var month: String? = null
)
