/*
 * Maps the two numeric error flags of a weighing to a single localised message.
 */
package cn.zalvelio.www.ezonrunning.utils

import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils

/**
 * Text for the body-composition error flags of a weighing (WeightEntity.biaErrFlag / bceErrFlag,
 * 0 = no error). Empty when both are clear.
 */
object WeightErrorUtils {
    @JvmStatic
    fun getLocalizedText(biaErrFlag: String?, bceErrFlag: String?): String {
        return when {
            // The bia flag is checked first, so when both flags are set only its message is
            // returned.
            NumberUtils.getInt(biaErrFlag) != 0 -> LibApplication.getString(R.string.weight_error_bia)
            NumberUtils.getInt(bceErrFlag) != 0 -> LibApplication.getString(R.string.weight_error_bce)
            else -> ""
        }
    }
}
