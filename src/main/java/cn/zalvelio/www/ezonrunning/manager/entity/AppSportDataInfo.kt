/*
 * A snapshot of the running sport's figures that can be passed between components as a Parcelable.
 * Every field except sportType is read-only; sportType can be set after construction.
 * @JvmOverloads gives Java callers constructors that leave out trailing defaulted fields. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, so adding,
 * removing or reordering a field means changing both together.
 */
package cn.zalvelio.www.ezonrunning.manager.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One snapshot of the running sport that the sport controller posts to its screens every tick:
 * time in s, kcal, distance, pace (text, s per unit, s per km), stamina and training load, the
 * heart rate, and the step / jump counters (avgStep: continuous jumps for rope sports; sportStep:
 * steps, or break jumps for rope sports).
 */
data class AppSportDataInfo @JvmOverloads constructor(
    val time: Int,
    val kcal: Float,
    val distance: Float,
    val paceFormatString: String?,
    val pace: Float,
    val kmPace: Float,
    val isSporting: Boolean,
    val stamina: Int = 0,
    val aerobicStaminaSurplus: Int = 0,
    val anaerobicStaminaSurplus: Int = 0,
    val aerobicTraining: Float = 0f,
    val anaerobicTraining: Float = 0f,
    val heartRateValue: Int = 0,
    val heartRateTime: Long = 0L,
    val avgHeartRate: Int = 0,
    val is10Seconds: Boolean = false,
    var sportType: Int = 0,
    val avgStep: Int = 0,
    val sportStep: Int = 0
) : Parcelable {

    /**
     * Must mirror writeToParcel field for field: one mismatch makes every later field read the
     * wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        time = parcel.readInt(),
        kcal = parcel.readFloat(),
        distance = parcel.readFloat(),
        paceFormatString = parcel.readString(),
        pace = parcel.readFloat(),
        kmPace = parcel.readFloat(),
        isSporting = parcel.readInt() != 0,
        stamina = parcel.readInt(),
        aerobicStaminaSurplus = parcel.readInt(),
        anaerobicStaminaSurplus = parcel.readInt(),
        aerobicTraining = parcel.readFloat(),
        anaerobicTraining = parcel.readFloat(),
        heartRateValue = parcel.readInt(),
        heartRateTime = parcel.readLong(),
        avgHeartRate = parcel.readInt(),
        is10Seconds = parcel.readInt() != 0,
        sportType = parcel.readInt(),
        avgStep = parcel.readInt(),
        sportStep = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(time)
        parcel.writeFloat(kcal)
        parcel.writeFloat(distance)
        // writeString accepts null, so a missing pace text comes back from the parcel as null.
        parcel.writeString(paceFormatString)
        parcel.writeFloat(pace)
        parcel.writeFloat(kmPace)
        // Booleans are written as 1 or 0; the reader treats any non-zero int as true.
        parcel.writeInt(if (isSporting) 1 else 0)
        parcel.writeInt(stamina)
        parcel.writeInt(aerobicStaminaSurplus)
        parcel.writeInt(anaerobicStaminaSurplus)
        parcel.writeFloat(aerobicTraining)
        parcel.writeFloat(anaerobicTraining)
        parcel.writeInt(heartRateValue)
        parcel.writeLong(heartRateTime)
        parcel.writeInt(avgHeartRate)
        parcel.writeInt(if (is10Seconds) 1 else 0)
        parcel.writeInt(sportType)
        parcel.writeInt(avgStep)
        parcel.writeInt(sportStep)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that it is exposed as the static CREATOR field the platform looks up when
     * it rebuilds the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AppSportDataInfo> {
        override fun createFromParcel(parcel: Parcel): AppSportDataInfo {
            return AppSportDataInfo(parcel)
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<AppSportDataInfo?> {
            return arrayOfNulls(size)
        }
    }
}
