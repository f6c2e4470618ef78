/*
 * The off and always-on labels come from the common module's strings, while the two timed options
 * are fixed text, the same in every language.
 */
package cn.zalvelio.www.ezonrunning.utils

import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils

/**
 * Text of the jump rope's (712) screen-light setting: its cell value is an option index, 0 off,
 * 1 ten seconds, 2 twenty seconds, anything else always on (as the hand-on picker offers them).
 */
object ScreenLightUtils {
    @JvmStatic
    fun getLightDurationText(value: String?): String {
        // NumberUtils.getInt decides what null or non-numeric text turns into before the match.
        return when (NumberUtils.getInt(value)) {
            0 -> LibApplication.getString(R.string.close)
            1 -> "10s"
            2 -> "20s"
            else -> LibApplication.getString(R.string.text_device_light_ever)
        }
    }
}
