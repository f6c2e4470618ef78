/*
 * Fits fixed-width grid items across the screen's pixel width.
 */
package cn.zalvelio.www.ezonrunning.utils

import android.content.Context
import com.cyrorio.lib.base.utils.DeviceUtils

object ScreenUtils {

    /**
     * How many columns of itemWidthDp fit across the screen (at least one).
     */
    @JvmStatic
    fun getSpanCount(context: Context, itemWidthDp: Int): Int {
        // Integer division rounds down: a 1080 px screen and a 100 dp item that comes to 300 px
        // give 3.
        return Math.max(1, DeviceUtils.getScreenWidth(context) / DeviceUtils.dip2px(context, itemWidthDp.toFloat()))
    }
}
