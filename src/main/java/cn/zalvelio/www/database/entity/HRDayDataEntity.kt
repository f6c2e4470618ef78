/*
 * Keeps one daily heart-rate record per Room row: a summary value, the minDatas text, the uid, the
 * date, the update time, the server id and a deleted flag. Its equality and hashing cover all
 * eight fields.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HRDayDataEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,

    @ColumnInfo
    var value: Int? = null,

    @ColumnInfo
    var minDatas: String? = null,

    @ColumnInfo
    var uid: String? = null,

    @ColumnInfo
    var date: String? = null,

    @ColumnInfo
    var update_time: Long? = null,

    @ColumnInfo
    var serverId: String? = null,

    @ColumnInfo
    var isDeleted: Int? = null

) : IValueGetable {

    companion object {
        /**
         * Builds an entity with every field non-null, using zeros for the numbers and empty
         * strings for the text, so callers can read it without null checks.
         */
        fun emptyHRDayDataEntity() =  HRDayDataEntity(
            0,
            0,
            "",
            "",
            "",
            0,
            "",
            0
        )
    }

    /**
     * Implements IValueGetable by returning value, which stays null on an entity built with the
     * default constructor.
     */
    override fun getEntityValue() = value

    /**
     * Kotlin gives the isDeleted property the JVM setter name setDeleted, so this adds a
     * setIsDeleted method that only accepts a non-null Int.
     */
    fun setIsDeleted(isDeleted: Int) {
        this.isDeleted = isDeleted

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is HRDayDataEntity) {
            val tmp = other
            return id == tmp.id && value == tmp.value && minDatas == tmp.minDatas &&
                    uid == tmp.uid && date == tmp.date && update_time == tmp.update_time &&
                    serverId == tmp.serverId && isDeleted == tmp.isDeleted
        }

        return false
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (minDatas?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (update_time?.hashCode() ?: 0)
        result = 31 * result + (serverId?.hashCode() ?: 0)
        result = 31 * result + (isDeleted?.hashCode() ?: 0)
        return result
    }
}
