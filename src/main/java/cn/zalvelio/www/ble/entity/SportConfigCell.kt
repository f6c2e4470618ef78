/*
 * One mutable, Serializable setting entry holding a name, a string value and an enabled flag, all
 * shown in toString.
 */
package cn.zalvelio.www.ble.entity

import java.io.Serializable

data class SportConfigCell(
        var cell_name : String,
        var cell_value: String,
        var enable: Boolean
): Serializable {
    override fun toString(): String {
        return "SportConfigCell(cell_name='$cell_name', cell_value='$cell_value', enable=$enable)"
    }
}
