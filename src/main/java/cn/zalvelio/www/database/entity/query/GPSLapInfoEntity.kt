/*
 * Stores one lap or segment of a GPS workout as a Room row, with position, altitude, distance,
 * calories, steps, durations, averages and lap and segment indices, all nullable, and an id that
 * Room generates when inserted as null. The class can also travel between Android components as a
 * Parcelable: writeToParcel writes the fields in a fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor, which must read them back in that same order.
 */
package cn.zalvelio.www.database.entity.query

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * gps 段信息
 */
@Entity()
data class GPSLapInfoEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    @ColumnInfo() var flowId: String? = null,
    /** 经度 */
    @ColumnInfo() var longtitude: Double? = null,
    /** 纬度 */
    @ColumnInfo() var latitude: Double? = null,
    /** 海拔 */
    @ColumnInfo() var altitude: Int? = null,
    @ColumnInfo() var metres: Int? = null,
    /** 总卡路里 */
    @ColumnInfo() var kcal: Float? = null,
    /** 步数 */
    @ColumnInfo() var steps: Int? = null,


    @ColumnInfo() var duration: Int? = null,
    /** 时长 */
    @ColumnInfo() var actual_duration: Long? = null,
    /** 配速 */
    @ColumnInfo() var avg_pace: Long? = null,
    /** 心率 */
    @ColumnInfo() var avg_hr: Int? = null,
    /** 步频 */
    @ColumnInfo() var avg_step_freq: Int? = null,
    /** 圈类型 */
    @ColumnInfo() var auto: Int? = null,
    /** 第几圈 */
    @ColumnInfo() var loop: Int? = null,
    /** 第几段 */
    @ColumnInfo() var segment: Int? = null,
    ) : Parcelable {
    /**
     * Starts from the all-null primary constructor, then fills each field in the order
     * writeToParcel wrote it; a change to one order without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        // A null flowId is written as a null string, so it comes back as an empty string rather
        // than null.
        flowId = parcel.readString() ?: ""
        longtitude = parcel.readValue(Double::class.java.classLoader) as? Double
        latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        altitude = parcel.readValue(Int::class.java.classLoader) as? Int
        metres = parcel.readValue(Int::class.java.classLoader) as? Int
        kcal = parcel.readValue(Float::class.java.classLoader) as? Float
        steps = parcel.readValue(Int::class.java.classLoader) as? Int
        duration = parcel.readValue(Int::class.java.classLoader) as? Int
        actual_duration = parcel.readValue(Long::class.java.classLoader) as? Long
        avg_pace = parcel.readValue(Long::class.java.classLoader) as? Long
        avg_hr = parcel.readValue(Int::class.java.classLoader) as? Int
        avg_step_freq = parcel.readValue(Int::class.java.classLoader) as? Int
        auto = parcel.readValue(Int::class.java.classLoader) as? Int
        loop = parcel.readValue(Int::class.java.classLoader) as? Int
        segment = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeValue stores a type tag before each value, so nulls and each boxed type survive the
     * round trip; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(flowId)
        parcel.writeValue(longtitude)
        parcel.writeValue(latitude)
        parcel.writeValue(altitude)
        parcel.writeValue(metres)
        parcel.writeValue(kcal)
        parcel.writeValue(steps)
        parcel.writeValue(duration)
        parcel.writeValue(actual_duration)
        parcel.writeValue(avg_pace)
        parcel.writeValue(avg_hr)
        parcel.writeValue(avg_step_freq)
        parcel.writeValue(auto)
        parcel.writeValue(loop)
        parcel.writeValue(segment)
    }

    /**
     * Zero says the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR object to turn parcels back into GPSLapInfoEntity instances
     * and arrays.
     */
    companion object CREATOR : Parcelable.Creator<GPSLapInfoEntity> {
        override fun createFromParcel(parcel: Parcel): GPSLapInfoEntity {
            return GPSLapInfoEntity(parcel)
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<GPSLapInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
