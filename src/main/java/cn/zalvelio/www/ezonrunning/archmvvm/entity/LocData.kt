/*
 * Holds a named map point with a description, a mutable selection flag and an optional province
 * and city, and lets Android pass it through a Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import android.os.Parcel
import android.os.Parcelable

import com.amap.api.services.core.LatLonPoint

data class LocData(
        val latLng: LatLonPoint, val locName: String,
        val des: String, var selected: Boolean,
        val province: String = "",
        val city: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(latLng, flags)
        dest.writeString(this.locName)
        dest.writeString(this.des)
        // The Boolean is stored as one byte, 1 or 0, and on reading any nonzero byte counts as
        // true.
        dest.writeByte(if (selected) 1.toByte() else 0)
        dest.writeString(this.province)
        dest.writeString(this.city)
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A null string becomes empty, but a
     * missing point throws a NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<LatLonPoint>(LatLonPoint::class.java.classLoader)!!,
            source.readString() ?: "",
            source.readString() ?: "",
            source.readByte() != 0.toByte(),
            source.readString() ?: "",
            source.readString() ?: ""
    )

    companion object  CREATOR : Parcelable.Creator<LocData> {
        override fun createFromParcel(source: Parcel): LocData = LocData(source)
        override fun newArray(size: Int): Array<LocData?> = arrayOfNulls(size)
    }
}
