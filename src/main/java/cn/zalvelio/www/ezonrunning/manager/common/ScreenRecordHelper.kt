/*
 * Starts the system screen-capture consent flow from a held Activity and recognizes the result
 * that comes back. requestScreenCapture launches the capture Intent with a private request code,
 * and the activity's result handler passes its result to isExpectedResult, which checks it against
 * that same code. clearActivity drops the Activity reference, after which requests do nothing.
 */
package cn.zalvelio.www.ezonrunning.manager.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build

import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils

class ScreenRecordHelper(private var activity: Activity?)  {
    /**
     * The request code shared by requestScreenCapture and isExpectedResult; a result is recognized
     * only when both use this same value.
     */
    private val screenCaptureRequestCode = 0x309

    private var projectionManager: MediaProjectionManager? = null

    fun clearActivity(){
        activity=null
    }

    fun requestScreenCapture() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (activity != null) {
            EZLog.d("ScreenRecordHelper ready")
            projectionManager = activity?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager;
            projectionManager?.run {
                val intent = createScreenCaptureIntent()
                // The Intent is resolved first so that one no activity can handle is never
                // launched; when nothing resolves, a toast is shown instead.
                val info =activity?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (info != null) {
                    activity?.startActivityForResult(intent, screenCaptureRequestCode);
                } else {
                    ToastUtils.showToast(R.string.com_gen_text367)
                }
            }
        }
    }

    /**
     * True only on Lollipop or later, for this helper's request code and non-null data; resultCode
     * plays no part in the check.
     */
    fun isExpectedResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&screenCaptureRequestCode == requestCode && data != null)
    }
}
