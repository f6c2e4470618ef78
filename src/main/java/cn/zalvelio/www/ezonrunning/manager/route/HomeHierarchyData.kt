/*
 * Immutable record of a home-screen position: a name key, up to three level indexes and an
 * optional payload, with value equality over all five fields.
 */
package cn.zalvelio.www.ezonrunning.manager.route

/**
 * A level of -1, the default, marks that level as unset; PageHierarchyManager counts only levels
 * that are zero or greater.
 */
class HomeHierarchyData(
        private val nameKey: String,
        private val levelTop: Int,
        private val levelSec: Int = -1,
        private val levelThird: Int = -1,
        private val data: Any? = null
) {

    fun getData(): Any? {
        return data
    }

    fun getLevelTop(): Int {
        return levelTop
    }

    fun getLevelSec(): Int {
        return levelSec
    }

    fun getLevelThird(): Int {
        return levelThird
    }

    fun getNameKey(): String {
        return nameKey
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is HomeHierarchyData -> nameKey == other.nameKey && levelTop == other.levelTop && levelSec == other.levelSec && levelThird == other.levelThird && data == other.data
            else -> false
        }
    }

    /**
     * Combines the fields with the multiplier 31 so that equal objects hash alike; a null data
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = nameKey.hashCode()
        result = 31 * result + levelTop
        result = 31 * result + levelSec
        result = 31 * result + levelThird
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HomeHierarchyData(nameKey='$nameKey', levelTop=$levelTop, levelSec=$levelSec, levelThird=$levelThird, data=$data)"
    }


}
