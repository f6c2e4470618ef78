package cn.zalvelio.www.ezonrunning.utils

/**
 * String lists shared by the screens for the life of the process.
 */
object SharedStrings {
    /**
     * Count-down targets offered for rope skipping; filled by the first screen that needs them.
     */
    @JvmStatic
    val ropeCountDownNums: MutableList<String> = mutableListOf()
}
