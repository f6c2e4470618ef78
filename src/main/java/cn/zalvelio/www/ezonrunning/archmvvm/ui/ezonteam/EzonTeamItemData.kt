/*
 * Pairs a row's item type with an optional nested item of the same class.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

class EzonTeamItemData(val itemType:Int,val ezonTeamItemData: EzonTeamItemData?) {

}
