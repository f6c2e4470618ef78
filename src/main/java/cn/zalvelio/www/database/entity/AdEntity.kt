/*
 * Describes one ad as a Room table row: its placement, link, text, image path with its checksum, a
 * start and end time kept as strings, and display limits in seconds, repeat days and repeat count.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names the table after the class, and the caller must supply id because autoGenerate is off.
 * When isShare and shareContent are left out, they default to 0 and an empty string.
 */
@Entity
data class AdEntity(
        @PrimaryKey(autoGenerate = false)
        val id: Int,
        @ColumnInfo
        val locationId: Int,
        @ColumnInfo
        val type: Int,
        @ColumnInfo
        val webUrl: String,
        @ColumnInfo
        val title: String,
        @ColumnInfo
        val content: String,
        @ColumnInfo
        val picPath: String,
        @ColumnInfo
        val picMd5: String,
        @ColumnInfo
        val startTime: String,
        @ColumnInfo
        val endTime: String,
        @ColumnInfo
        val showSecond: Int,
        @ColumnInfo
        val showRepeatDay: Int,
        @ColumnInfo
        val showRepeatCount: Int,
        @ColumnInfo
        val isShare:Int? = 0,
        @ColumnInfo
        val shareContent:String? = ""
) {
    // String fields are quoted, unlike the generated data class form
    override fun toString(): String {
        return "AdEntity(id=$id, locationId=$locationId, type=$type, webUrl='$webUrl', title='$title', content='$content', picPath='$picPath', picMd5='$picMd5', startTime='$startTime', endTime='$endTime', showSecond=$showSecond, showRepeatDay=$showRepeatDay, showRepeatCount=$showRepeatCount, isShare=$isShare, shareContent=$shareContent)"
    }
}
