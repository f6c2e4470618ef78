/*
 * Orders pages by isHidePage: false sorts before true, so visible pages come first.
 */
package cn.zalvelio.www.ble.entity

import kotlin.comparisons.compareValues

class HidePageComparator : Comparator<SportPageInfo> {

    override fun compare(o: SportPageInfo, o1: SportPageInfo): Int = compareValues(o.isHidePage, o1.isHidePage)


}
