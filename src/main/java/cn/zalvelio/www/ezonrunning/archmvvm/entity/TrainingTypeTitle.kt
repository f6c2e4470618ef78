/*
 * Maps a numeric training type to a display title, either fixed text or a localized string.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication

data class TrainingTypeTitle(val type: Int) {
    /**
     * Computed once at construction; types 1 and 2 give literal distance labels, and any value
     * outside 1 to 4 gets the fallback string.
     */
    val title: String = when (type) {
        1 -> "5KM"
        2 -> "10KM"
        3 -> LibApplication.getString(R.string.com_marathon_half)
        4 -> LibApplication.getString(R.string.com_marathon)
        else -> LibApplication.getString(R.string.com_gen_text349)
    }
}
