/*
 * Serializable group of setting cells under a type and an editable subtitle, with every field
 * shown in toString.
 */
package cn.zalvelio.www.ble.entity

import java.io.Serializable

data class SportConfigItem(
        val type : String,
        var sub_title : String,
        var cells : List<SportConfigCell>
) : Serializable{
    override fun toString(): String {
        return "SportConfigItem(type='$type', sub_title='$sub_title', cells=$cells)"
    }
}
