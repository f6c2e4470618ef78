/*
 * Holds an int value, a name and demo text as one immutable entry, and makes it Parcelable so it
 * can travel in a Bundle or Intent.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import android.os.Parcel
import android.os.Parcelable

data class TypeInfo(val typeValue: Int, val typeName:String, val typeDemoText:String) :Parcelable{
    /**
     * Reads the fields in the same order writeToParcel writes them (int, string, string); a null
     * string is read back as empty text.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(typeValue)
        parcel.writeString(typeName)
        parcel.writeString(typeDemoText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TypeInfo> {
        override fun createFromParcel(parcel: Parcel): TypeInfo {
            return TypeInfo(parcel)
        }

        override fun newArray(size: Int): Array<TypeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
