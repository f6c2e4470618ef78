/*
 * Value holder for a target's day and id strings, both nullable, with equality and hashing over
 * the pair.
 */
package cn.zalvelio.www.ezonrunning.manager.route

class TargetInfo {
    private var dataDay: String? = null
    private var dataId: String? = null

    fun getDataDay(): String? {
        return dataDay
    }

    fun getDataId(): String? {
        return dataId
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is TargetInfo -> dataDay == other.dataDay && dataId == other.dataId
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode extension returns 0 for null, so an unset field contributes 0
        // instead of throwing.
        var result = dataDay.hashCode()
        result = 31 * result + dataId.hashCode()
        return result
    }

    override fun toString(): String {
        return "MaraTargetInfo(dataDay=$dataDay, dataId=$dataId)"
    }

}
