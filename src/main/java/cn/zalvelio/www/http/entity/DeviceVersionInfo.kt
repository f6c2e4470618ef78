/*
 * Carries a device's type id, numeric id and version string between Android components as a
 * Parcelable. It also builds a cache directory path from the type id and version.
 */
package cn.zalvelio.www.http.entity

import android.os.Parcel
import android.os.Parcelable

import com.cyrorio.lib.base.utils.ConstantValue

data class DeviceVersionInfo(val deviceTypeId: Int,
                             val deviceId: Long,
                             val deviceVersion: String) : Parcelable {

    /**
     * Reads fields in the same order that writeToParcel writes them (int, long, string). A null
     * version string becomes empty.
     */
    constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readLong(),
    parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceTypeId)
        parcel.writeLong(deviceId)
        parcel.writeString(deviceVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: type 3 with version 1.2 gives DIR_DIAL_CACHES/3_1.2/, always ending with a slash.
     */
    val deviceVersionResDir: String
        get() = ConstantValue.DIR_DIAL_CACHES + "/" + deviceTypeId + "_" + deviceVersion + "/"

    companion object CREATOR : Parcelable.Creator<DeviceVersionInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceVersionInfo {
            return DeviceVersionInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceVersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
