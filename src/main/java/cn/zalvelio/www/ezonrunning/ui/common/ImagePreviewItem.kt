/*
 * Carries an image or video path plus its pixel size across Android parcels. The CREATOR rebuilds
 * it through the secondary constructor, which reads the fields in the same order that
 * writeToParcel writes them.
 */
package cn.zalvelio.www.ezonrunning.ui.common

import android.os.Parcel
import android.os.Parcelable

data class ImagePreviewItem(val imagePath:String,val width:Int = 0,val height: Int = 0):Parcelable{
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object{
        @JvmField
        val CREATOR = PreviewItemCreator()
    }

    class PreviewItemCreator : Parcelable.Creator<ImagePreviewItem>{
        override fun createFromParcel(parcel: Parcel): ImagePreviewItem {
            return ImagePreviewItem(parcel)
        }

        override fun newArray(size: Int): Array<ImagePreviewItem?> {
            return arrayOfNulls(size)
        }

    }

    constructor(parcel:Parcel):this(parcel.readString()?:"",parcel.readInt(),parcel.readInt())


    /**
     * This is a case-insensitive suffix check, so "clip.MP4" counts as video, while other video
     * formats do not.
     */
    val isVideo:Boolean get() = imagePath.endsWith("mp4",true)

}
