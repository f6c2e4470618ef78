/*
 * A Parcelable record of the session's start data, passed between components. The reader takes the
 * five fields in the order writeToParcel writes them, with the two flags stored as ints 1 or 0.
 * The wall-clock time and the time counted since boot are both longs, so swapping their order
 * would go unnoticed by type and would mix the two up.
 */
package cn.zalvelio.www.ezonrunning.manager.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * What the sport service tells its clients about the running session: its flow id, when it
 * started (wall clock and elapsed-since-boot ms), whether it was restored, and whether it is
 * sporting.
 */
data class SportInitInfo(
    val flowId: String?,
    val startSportTime: Long,
    val startStartupTime: Long,
    val isRecovery: Boolean,
    val isSporting: Boolean
) : Parcelable {

    /**
     * A null flowId is written and read back as null.
     */
    constructor(parcel: Parcel) : this(
        flowId = parcel.readString(),
        startSportTime = parcel.readLong(),
        startStartupTime = parcel.readLong(),
        isRecovery = parcel.readInt() != 0,
        isSporting = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flowId)
        parcel.writeLong(startSportTime)
        parcel.writeLong(startStartupTime)
        parcel.writeInt(if (isRecovery) 1 else 0)
        parcel.writeInt(if (isSporting) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportInitInfo> {
        override fun createFromParcel(parcel: Parcel): SportInitInfo {
            return SportInitInfo(parcel)
        }

        override fun newArray(size: Int): Array<SportInitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
