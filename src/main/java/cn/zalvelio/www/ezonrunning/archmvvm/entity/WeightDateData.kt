/*
 * Groups a day's weight entries with a day weight, a visibility flag and parent and child
 * selection flags.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.WeightEntity

class WeightDateData(var time: String, var dayWeight: Float, var weightEntitys: MutableList<WeightEntity>, var visible: Boolean, var parentSelect: Boolean, var childSelectList: MutableList<Boolean>)
