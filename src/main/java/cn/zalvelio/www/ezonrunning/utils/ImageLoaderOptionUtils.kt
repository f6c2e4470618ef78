/*
 * The getters ask SportTypeHelper for the drawable of sport types 9, 11 and 29, or use the default
 * sport drawable. All of them go through iconBitmap, which draws each drawable once into a bitmap
 * of its own size.
 */
package cn.zalvelio.www.ezonrunning.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SparseArray
import androidx.core.content.ContextCompat
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper
import com.cyrorio.lib.base.app.LibApplication

/**
 * Bitmaps of the bundled sport icons, for lists that draw a record's icon without loading an
 * image. Each is made once and kept.
 */
object ImageLoaderOptionUtils {

    /**
     * Side in pixels for drawables with no intrinsic size, such as a plain colour, which report
     * -1.
     */
    private const val DEFAULT_SIZE = 96

    private val bitmaps = SparseArray<Bitmap>()

    @JvmStatic
    fun getSportType9Bitmap(): Bitmap = iconBitmap(SportTypeHelper.iconResId(9))

    @JvmStatic
    fun getSportType11Bitmap(): Bitmap = iconBitmap(SportTypeHelper.iconResId(11))

    @JvmStatic
    fun getSportType29Bitmap(): Bitmap = iconBitmap(SportTypeHelper.iconResId(29))

    @JvmStatic
    fun getDefaultSportBitmap(): Bitmap = iconBitmap(R.drawable.img_default_sport)

    /**
     * The lock makes the cache check and the put one step, so two threads asking for the same icon
     * draw it only once.
     */
    @Synchronized
    private fun iconBitmap(resId: Int): Bitmap {
        bitmaps.get(resId)?.let { return it }
        // A resource id that cannot be loaded as a drawable throws here.
        val drawable = ContextCompat.getDrawable(LibApplication.getApplication(), resId)!!
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else DEFAULT_SIZE
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else DEFAULT_SIZE
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        bitmaps.put(resId, bitmap)
        return bitmap
    }
}
