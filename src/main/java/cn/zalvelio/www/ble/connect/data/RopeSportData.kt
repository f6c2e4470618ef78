/*
 * Carries one rope-jump sport record across Android process or component boundaries by flattening
 * its twelve Int fields into a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel stores bare values with no field names.
 */
package cn.zalvelio.www.ble.connect.data

import android.os.Parcel
import android.os.Parcelable

data class RopeSportData(
        val year: Int,
        val month: Int,
        val day: Int,
        val hour: Int,
        val min: Int,
        val sec: Int,
        val sportTime: Int,
        val totalJump: Int,
        val breakJump: Int,
        val currentContinJump: Int,
        val sportMode: Int,
        val sportModeValue: Int
) : Parcelable {

    /**
     * Reads the twelve Ints in the order writeToParcel wrote them, year first and sportModeValue
     * last; reordering either side silently puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
    ) {
    }

    /**
     * Appending or reordering fields here requires the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
        parcel.writeInt(hour)
        parcel.writeInt(min)
        parcel.writeInt(sec)
        parcel.writeInt(sportTime)
        parcel.writeInt(totalJump)
        parcel.writeInt(breakJump)
        parcel.writeInt(currentContinJump)
        parcel.writeInt(sportMode)
        parcel.writeInt(sportModeValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the static CREATOR to rebuild parcelled instances; newArray only allocates an
     * array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<RopeSportData> {
        override fun createFromParcel(parcel: Parcel): RopeSportData {
            return RopeSportData(parcel)
        }

        override fun newArray(size: Int): Array<RopeSportData?> {
            return arrayOfNulls(size)
        }
    }
}
