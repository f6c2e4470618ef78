/*
 * Room table row for one comment record that can also be passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the nine fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package cn.zalvelio.www.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CommentEntity(
        @PrimaryKey(autoGenerate = true) var id: Int? = null,
        @ColumnInfo var userId: String? = null,
        @ColumnInfo var updateTime: Long? = null,
        @ColumnInfo var movementId: Long? = null,
        @ColumnInfo var isRead: Int? = null,
        @ColumnInfo var type: Int? = null,
        @ColumnInfo var comment: String? = null,//评论
        @ColumnInfo var question: String? = null,//提问
        @ColumnInfo var answer: String? = null
) : Parcelable{

    /**
     * Reads fields in exactly the order writeToParcel writes them; nullable numbers go through
     * readValue so a written null comes back as null rather than zero.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * This order fixes the parcel layout: adding, removing or reordering a field here must be
     * mirrored in the Parcel constructor, or later fields land in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(userId)
        writeValue(updateTime)
        writeValue(movementId)
        writeValue(isRead)
        writeValue(type)
        writeString(comment)
        writeString(question)
        writeString(answer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentEntity> = object : Parcelable.Creator<CommentEntity> {
            override fun createFromParcel(source: Parcel): CommentEntity = CommentEntity(source)
            override fun newArray(size: Int): Array<CommentEntity?> = arrayOfNulls(size)
        }
    }

    fun setIsRead(i: Int){
        isRead = i
    }
}
