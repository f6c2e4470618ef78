/*
 * Builds count-picker options and the text the picker shows for them.
 */
package cn.zalvelio.www.ezonrunning.utils.picker

/**
 * One option of a count picker: a value with its unit, or (count < 0) a "custom" entry whose
 * text is the label itself. The picker shows toString().
 */
data class CountPickerBean(val count: Int, val unit: String) {
    /**
     * For example (30, "min") shows "30min" and (-1, "Custom") shows "Custom".
     */
    override fun toString(): String = if (count < 0) unit else "$count$unit"
}
