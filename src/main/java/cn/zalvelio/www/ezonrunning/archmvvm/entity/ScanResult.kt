/*
 * Wraps scanned data of any type with an integer type tag.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class ScanResult(
    val type: Int,
    val data: Any
) {

    companion object {
        /**
         * Known types run 0 to 2; unknown is -1.
         */
        const val TYPE_UNKOWN = -1
        const val TYPE_GROUP_RACE = 0
        const val TYPE_PERSON_RACE = 1
        const val TYPE_GROUP_TRAININGCAMP = 2
    }

}
