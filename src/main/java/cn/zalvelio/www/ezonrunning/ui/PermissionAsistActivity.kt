/*
 * Lends a headless activity to a permission request. onCreate passes the activity to the static
 * callback. The system's answer is forwarded to that same callback, and onDestroy clears it. The
 * callback therefore has to be set before the activity starts.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.app.Activity
import android.os.Bundle

/**
 * A one-time screen that asks for a permission on behalf of a manager without a screen of its
 * own (QrCodeScanManager: the camera before scanning). The manager sets the callback, starts this
 * activity and finishes it once the answer is in; without a callback it closes at once.
 */
class PermissionAsistActivity : Activity() {

    interface PermissionListener {
        fun startScan(activity: Activity)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?)
    }

    companion object {
        var callback: PermissionListener? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying the mutable companion property into a local lets Kotlin smart-cast it to
        // non-null for the call below.
        val listener = callback
        if (listener == null) {
            finish()
        } else {
            listener.startScan(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        callback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }
}
