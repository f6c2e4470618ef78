package cn.zalvelio.www.database.entity.query

/**
 * Two sums from one aggregate query: totalValue1 and totalValue2, 0 when no row matches.
 */
data class SumDataQueryEntity(
    var totalValue1: Int? = 0,
    var totalValue2: Int? = 0
)
