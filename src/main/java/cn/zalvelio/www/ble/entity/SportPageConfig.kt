/*
 * Holds one sport type's pages. sortPageConfig swaps in a stably sorted copy with visible pages
 * first.
 */
package cn.zalvelio.www.ble.entity

import java.io.Serializable

data class SportPageConfig(
        var pages: List<SportPageInfo>,
        val sport_type: Int
) : Serializable {
    fun sortPageConfig() {
        pages = pages.sortedWith(HidePageComparator())
    }
}
