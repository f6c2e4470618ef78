/*
 * Keeps one-shot preloaded LiveData per command id in a shared SparseArray. preparePreload reads
 * the Preload annotation on the activity class an intent targets and asks the current factory for
 * one task per id, storing non-null results. getPreloadTask later takes a task out, building it on
 * demand if none was stored. The factory must be set before preparing, since the default one
 * yields nothing.
 */
package com.cyrorio.lib.base.ui.base.preload

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import androidx.lifecycle.LiveData
import com.cyrorio.lib.base.app.LibApplication

class PreLoaderManager private constructor() {
    var mPreLoadFactory: IPreLoaderFactory = DefaultPreloadFactory()
    private val mContext: Application = LibApplication.Companion.getApplication()
    private val mTask = SparseArray<LiveData<*>>()
    private fun <T> getTask(taskCmdId: Int, vararg params: String): T? {
        // A missing task is built with the application context; it is removed once read, so a
        // second call builds a fresh one, and null comes back when the factory gives none.
        if (mTask.indexOfKey(taskCmdId) == -1) {
            newPreLoadTask(taskCmdId, null, *params)
        }
        val ret = mTask[taskCmdId]
        mTask.remove(taskCmdId)
        // Unchecked cast: a wrong T only fails where the caller uses the value.
        return ret as T?
    }

    private fun newPreLoadTask(taskCmdId: Int, context: Context? = null, vararg params: String) {
        val task = mPreLoadFactory.onCreate(taskCmdId, context ?: mContext, *params)
        if (task != null) {
            // A later task for the same id replaces the stored one.
            mTask.put(taskCmdId, task)
        }
    }

    private inner class DefaultPreloadFactory : IPreLoaderFactory {
        override fun onCreate(taskCmdId: Int, context: Context, vararg params: String): LiveData<*>? {
            return null
        }
    }

    companion object {
        val instance: PreLoaderManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PreLoaderManager()
        }

        @JvmStatic
        fun <T> getPreloadTask(taskCmdId: Int, vararg params: String): T? = instance.getTask(taskCmdId, *params)

        @JvmStatic
        @JvmOverloads
        fun preparePreload(intent: Intent, context: Context? = null) {
            // Intents without an explicit component preload nothing.
            val componentName = intent.component ?: return
            try {
                val activity = Class.forName(componentName.className)
                val annotation = activity.getAnnotation(Preload::class.java)
                if (annotation != null) {
                    val preParams = intent.getStringArrayExtra(PreloadExtra.EXTRA_PRE_LOADER)
                    if (preParams != null) {
                        // each command id takes the param at its position, if there is one
                        var i = 0
                        // Example: ids [1, 2, 3] with params ["a"] give id 1 the param "a" while
                        // ids 2 and 3 get none.
                        annotation.preloadCmdId.forEach {
                            if (i < preParams.size) {
                                instance.newPreLoadTask(it, context, preParams[i++])
                            } else {
                                instance.newPreLoadTask(it, context)
                            }
                        }
                    } else {
                        annotation.preloadCmdId.forEach {
                            instance.newPreLoadTask(it, context)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun setCustomPreloadFactory(factory: IPreLoaderFactory) {
            instance.mPreLoadFactory = factory
        }
    }
}
