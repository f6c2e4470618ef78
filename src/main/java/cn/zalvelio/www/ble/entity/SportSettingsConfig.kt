/*
 * Wraps a list of SportConfig values in one Serializable object.
 */
package cn.zalvelio.www.ble.entity

import java.io.Serializable

data class SportSettingsConfig(val array: List<SportConfig>) : Serializable
