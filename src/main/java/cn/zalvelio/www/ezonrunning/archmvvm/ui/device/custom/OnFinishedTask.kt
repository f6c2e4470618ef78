/*
 * Turns a picked bitmap into a custom dial background: it rounds, shrinks and saves the image,
 * stores the path on the selected preview entry, then refreshes the dial view and style list, with
 * UI calls made in the main context.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.graphics.Bitmap

import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.CustomDialView

import androidx.recyclerview.widget.RecyclerView

import com.cyrorio.lib.base.utils.BitmapUtils

class OnFinishedTask(private val activity: CustomDeviceDialStyleActivity, private val bitmap: Bitmap?) {

    suspend fun run() {
        withMainContext { activity.showLoading() }
        // A null bitmap returns early, after the loading indicator shown above is hidden.
        bitmap ?: run {
            withMainContext { activity.hideLoading() }
            return
        }
        val bigBitmap = BitmapUtils.getRoundedCornerBitmap(activity.applicationContext, bitmap, 720, 720f)!!
        // The factor scales the width to 240 pixels; for example, a 720-wide image gives 240/720,
        // about 0.333.
        val smallBitmap = BitmapUtils.scaleBitmap(bigBitmap, 240f / bigBitmap.width)
        bigBitmap.recycle()

        // create local bg path
        val path = activity.genCustomBitmapPath()
        BitmapUtils.saveImage(smallBitmap!!, path)
        bitmap.recycle()
        // The saved path goes to the entry at bgPreviewSelectIndex, so that index must be valid
        // before run is called.
        activity.bgPreviewList[activity.bgPreviewSelectIndex].preImg = path
        withMainContext {
            // preview
            activity.findViewById<CustomDialView>(R.id.customDialView).setDialBackground(path)
            activity.hideLoading()
            activity.findViewById<RecyclerView>(R.id.recyclerViewStyle).adapter?.notifyDataSetChanged()
        }
    }
}
