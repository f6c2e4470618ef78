/*
 * Callback contract whose one method hands the implementer an integer type id and three version
 * strings.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

interface IOTAChecker {
    fun onOTAHelperReady(newTypeId: Int, newestVersion: String, deviceVersion: String, preVersion: String)
}
