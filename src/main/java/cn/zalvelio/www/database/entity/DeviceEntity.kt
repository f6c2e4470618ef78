/*
 * Stores one device as a Room table row, and lets the same object pass between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must handle the nine fields in one
 * fixed order, so a new field needs a write and a read at the same position in both. The copy
 * constructor, equals, hashCode and toString each go through all nine fields.
 */
package cn.zalvelio.www.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity
data class DeviceEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    /**
     * 设备型号名称
     */
    @ColumnInfo
    var type: String? = null,
    /**
     * 设备型号id
     */
    @ColumnInfo
    var type_id: Int = 0,

    @ColumnInfo
    var ver: String? = null,

    @ColumnInfo
    var uuid: String? = null,

    @ColumnInfo
    var name: String? = null,

    @ColumnInfo
    var last_sync_time: String? = null,

    @ColumnInfo
    var userId: String? = null,

    @ColumnInfo
    var deviceId: Long = 0L

) : Parcelable {

    /**
     * Rebuilds an entity in exactly the order writeToParcel wrote it. The id is read with
     * readValue, so a null id written by writeValue comes back as null rather than 0.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readLong()

    )


    /**
     * Two entities are equal only when all nine fields match, the database id included, so an
     * instance whose id is still null never equals a stored row that has an id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is DeviceEntity) {
            val tmp = other
            return id == tmp.id && type == tmp.type && type_id == tmp.type_id &&
                    ver == tmp.ver && uuid == tmp.uuid && name == tmp.name &&
                    last_sync_time == tmp.last_sync_time && userId == tmp.userId && deviceId == tmp.deviceId
        }

        return false
    }

    /**
     * Copies every field, id included, into a new instance, so the copy equals its source.
     */
    constructor(
        deviceEntity: DeviceEntity
    ) : this(
        deviceEntity.id,
        deviceEntity.type,
        deviceEntity.type_id,
        deviceEntity.ver,
        deviceEntity.uuid,
        deviceEntity.name,
        deviceEntity.last_sync_time,
        deviceEntity.userId,
        deviceEntity.deviceId
    )

    /**
     * Combines the same nine fields as equals with the multiply-by-31 scheme, counting null as 0.
     * For example, type_id 2 with every other field null or 0 gives 2, then six more
     * multiplications by 31, ending at 1775007362.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + type_id
        result = 31 * result + (ver?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (last_sync_time?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + deviceId.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(id)
            writeString(type)
            writeInt(type_id)
            writeString(ver)
            writeString(uuid)
            writeString(name)
            writeString(last_sync_time)
            writeString(userId)
            writeLong(deviceId)
        }
    }

    companion object {
        /**
         * Exposed as a static JVM field because Parcelable looks up CREATOR by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceEntity> = object : Parcelable.Creator<DeviceEntity> {
            override fun createFromParcel(source: Parcel): DeviceEntity = DeviceEntity(source)
            override fun newArray(size: Int): Array<DeviceEntity?> = arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "DeviceEntity{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", type_id=" + type_id +
                ", ver=" + ver +
                ", uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", last_sync_time='" + last_sync_time + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId=" + deviceId +
                '}'
    }
}
