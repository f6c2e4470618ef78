/*
 * Carries a spoken training mode with high, low and current values and an optional file path. It
 * can be passed as a Parcelable or as a Serializable.
 */
package cn.zalvelio.www.ezonrunning.manager

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Describe:语音设置
 *
 */
data class SportTrainningModeParams @JvmOverloads constructor(
    val speakTraningMode: Int,
    val highValue: Int = 0,
    val lowValue: Int = 0,
    var currValue: Int = 0,
    val marthonFilePath: String? = null
) : Parcelable,Serializable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor, which reads four ints
     * and then one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(speakTraningMode)
        parcel.writeInt(highValue)
        parcel.writeInt(lowValue)
        parcel.writeInt(currValue)
        parcel.writeString(marthonFilePath)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<SportTrainningModeParams> {
        override fun createFromParcel(parcel: Parcel): SportTrainningModeParams {
            return SportTrainningModeParams(parcel)
        }

        override fun newArray(size: Int): Array<SportTrainningModeParams?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null path that was written comes back as an empty string, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: ""
    )
}
