package cn.zalvelio.www.database.entity.query

/**
 * Holds the total of one day (dateStr, yyyyMMdd) from a query grouped by day.
 */
data class RangeDataEntity(
    var totalM: Int? = 0,
    var dateStr: String = ""
)
