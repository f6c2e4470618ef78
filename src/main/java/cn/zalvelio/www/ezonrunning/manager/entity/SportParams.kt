/*
 * Carries a sport type and its training-mode settings between Android components as a Parcelable,
 * or through Java serialization. The Parcel constructor reads the fields back in the order
 * writeToParcel writes them.
 */
package cn.zalvelio.www.ezonrunning.manager.entity

import android.os.Parcel
import android.os.Parcelable
import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams
import java.io.Serializable

data class SportParams(var sportType: Int,
                       val sportTrainningModeParams: SportTrainningModeParams
) : Parcelable, Serializable {
    /**
     * The int comes first and the nested Parcelable second, matching writeToParcel; the !! throws
     * NullPointerException if the parcel holds a null there.
     */
    constructor(parcel: Parcel) : this(
        sportType = parcel.readInt(),
        sportTrainningModeParams = parcel.readParcelable<SportTrainningModeParams>(
            SportTrainningModeParams::class.java.classLoader
        )!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sportType)
        parcel.writeParcelable(sportTrainningModeParams, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, which a companion object
     * with that name provides.
     */
    companion object CREATOR : Parcelable.Creator<SportParams> {
        override fun createFromParcel(parcel: Parcel): SportParams {
            return SportParams(parcel)
        }

        override fun newArray(size: Int): Array<SportParams?> {
            return arrayOfNulls(size)
        }
    }
}
