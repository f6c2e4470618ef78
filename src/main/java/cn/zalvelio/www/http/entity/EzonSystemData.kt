/*
 * Pairs an integer flag with optional old and new user total indicators.
 */
package cn.zalvelio.www.http.entity

import com.zalvelio.protocbuf.entity.Movement

data class EzonSystemData(
    val flag:Int,
    val oldUserTotalIndicator: Movement.UserTotalIndicator?,
    val newUserTotalIndicator: Movement.UserTotalIndicator?
)
