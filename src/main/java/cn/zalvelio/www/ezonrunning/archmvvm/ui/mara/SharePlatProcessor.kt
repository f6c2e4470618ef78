/*
 * Builds the share thumbnail by copying the incoming bitmap onto a new bitmap of the same size and
 * config. It then draws a play icon centred on the copy and recycles the input bitmap.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.share.ShareManager

import com.cyrorio.lib.base.utils.BitmapUtils

class SharePlatProcessor(private val activity: MaraPostAnimActivity) : ShareManager.BitmapProcessor {
        override fun onProcess(bitmap: Bitmap?): Bitmap {
            val width = activity.resources.getDimensionPixelSize(R.dimen.dp32)
            // A null input bitmap makes this throw.
            val copyBitmap = Bitmap.createBitmap(bitmap!!.width,bitmap.height, bitmap.config)
            val canvas = Canvas(copyBitmap)
            // This is a square with side dp32, centred on the bitmap; for example, a 200x100
            // bitmap with a side of 64 gives (68,18)-(132,82).
            val contentRectF = RectF(
                (bitmap.width - width)/2f,
                (bitmap.height - width)/2f,
                (bitmap.width + width)/2f,
                (bitmap.height + width)/2f)
            canvas.drawBitmap(bitmap,null, Rect(0,0, bitmap.width,bitmap.height),null)
            canvas.drawBitmap(BitmapUtils.loadBitmapRes(activity, R.mipmap.icon_play_start)!!, null,contentRectF,null)
            // The input is recycled after drawing, so callers must not use it again.
            bitmap.recycle()
            return copyBitmap
        }
    }
