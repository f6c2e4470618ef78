/*
 * Holds the intent extra key for the string array of preload params.
 */
package com.cyrorio.lib.base.ui.base.preload

object PreloadExtra {
    const val EXTRA_PRE_LOADER = "EXTRA_PRE_LOADER"
}
