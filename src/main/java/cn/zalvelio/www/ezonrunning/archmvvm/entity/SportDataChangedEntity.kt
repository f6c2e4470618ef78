/*
 * Reports a changed sport type alongside the sport type of the page.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class SportDataChangedEntity(val sportType: Int, val pageSportType: Int)
