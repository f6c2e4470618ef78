/*
 * Singleton that matches image pick results to listeners by integer request code: both pick
 * methods store the listener under the current code, open PickHostActivity with it and then
 * advance the code, and deliverPicks later runs that listener once.
 */
package cn.zalvelio.www.ezonrunning.proxy

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray

class ImagePickProxy private constructor() {

    private val listeners = SparseArray<PickListener>()
    /**
     * Codes start at 1 and rise by one per pick, so two picks use 1 and 2 and never share a
     * listener slot.
     */
    private var nextRequestCode = 1

    private var handler: Handler? = null

    init {
        nextRequestCode = 1
        handler = Handler(Looper.getMainLooper())
    }

    fun deliverPicks(requestCode: Int, pickList: List<String>, isOriginal: Boolean) {
        // Runs on the main looper, so onPick is called on the UI thread; an unknown or already
        // delivered code finds no listener and is ignored.
        handler?.post {
            listeners[requestCode]?.onPick(pickList, isOriginal)
            listeners.remove(requestCode)
        }
    }

    @JvmOverloads
    fun pick(
        context: Context,
        listener: PickListener,
        maxSelectImage: Int,
        pickType: String = "all"
    ) {

        listeners.put(nextRequestCode, listener)
        PickHostActivity.startPickHostWithCamera(
            context,
            maxSelectImage,
            nextRequestCode,
            false,
            true,
            pickType
        )
        nextRequestCode++
    }

    @JvmOverloads
    fun pickWithOptions(
        context: Context,
        listener: PickListener,
        maxSelectImage: Int = 1,
        showCamera: Boolean = false,
        pickType: String = "all"
    ) {
        listeners.put(nextRequestCode, listener)
        PickHostActivity.startPickHost(
            context,
            maxSelectImage,
            nextRequestCode,
            showCamera,
            pickType
        )
        nextRequestCode++
    }


    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImagePickProxy()
        }
    }
}
