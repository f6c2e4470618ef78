/*
 * Holds a start date and an end date as plain, unparsed strings.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class MensesDangerRange(
        val startDate: String,
        val endDate: String
)
