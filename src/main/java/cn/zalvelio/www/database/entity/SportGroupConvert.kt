/*
 * Summary of one sport group within a flow: totals, averages and an integer list.
 */
package cn.zalvelio.www.database.entity

import java.io.Serializable

/**
 * Every field is non-null with no default, and all must be Serializable for whole-object
 * serialization.
 */
data class SportGroupConvert(
    val flow_id: String,
    val flow_index: Int,
    val sport_group_type: Int,
    val total_duration: Int,
    val total_metres: Int,
    val avg_speed: Int,
    val avg_hr: Int,
    val total_kcals: Int,
    val covert_time_list: MutableList<Int>) : Serializable
