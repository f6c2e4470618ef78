/*
 * Copies each .txt file from the top level of the app's assets into the text cache folder, so that
 * later reads find the files on disk. One shared instance serves all callers. A file is copied
 * only when its name is not yet in the folder, so calling copyAssets again costs little.
 */
package cn.zalvelio.www.ezonrunning.manager.common

import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import java.io.File

/**
 * Copies the voice packs built into the app (the .txt files of assets) to the text cache folder,
 * where the voice broadcast reads them.
 */
class FileCopyManager private constructor() {

    companion object {
        private val instance = FileCopyManager()

        @JvmStatic
        fun getInstance(): FileCopyManager = instance
    }

    /**
     * Packs already in the folder are kept.
     */
    fun copyAssets() {
        val assets = LibApplication.getApplication().assets
        val dir = File(ConstantValue.DIR_TXT_CACHES)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // A null listing ends the call with nothing copied.
        val names = assets.list("") ?: return
        for (name in names) {
            if (!name.endsWith(".txt")) {
                continue
            }
            val target = File(dir, name)
            if (target.exists()) {
                continue
            }
            try {
                assets.open(name).use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                }
            } catch (e: Exception) {
                EZLog.e("FileCopyManager copy $name failed: $e")
                // Deleting the partial file matters: names already in the folder are skipped, so a
                // half-written file left here would never be copied again.
                target.delete()
            }
        }
    }
}
