/*
 * Serializable record pairing a movement type id with its configuration items, with both shown in
 * toString.
 */
package cn.zalvelio.www.ble.entity

import java.io.Serializable

data class SportConfig(
        val movement_type_id : String,
        val items : List<SportConfigItem>
): Serializable {
    override fun toString(): String {
        return "SportConfig(movement_type_id='$movement_type_id', items=$items)"
    }
}
