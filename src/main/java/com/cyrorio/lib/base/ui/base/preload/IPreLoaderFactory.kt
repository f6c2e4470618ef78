/*
 * Builds the LiveData for a preload command id, or null.
 */
package com.cyrorio.lib.base.ui.base.preload

import android.content.Context
import androidx.lifecycle.LiveData

interface IPreLoaderFactory {
    fun onCreate(taskCmdId: Int, context: Context, vararg params: String): LiveData<*>?
}
