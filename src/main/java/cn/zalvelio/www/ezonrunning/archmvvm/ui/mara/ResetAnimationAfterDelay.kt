/*
 * Waits one second, then on the main thread stops screen recording, drops the animator and its
 * listeners, and shows the button row again.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.view.View
import android.widget.LinearLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.withMainContext

import kotlinx.coroutines.delay

suspend fun MaraPostAnimActivity.resetAnimationAfterDelay() {
    delay(1000)
    withMainContext {
        stopRecordScreen()
        animator?.removeAllListeners()
        animator = null
        findViewById<LinearLayout>(R.id.parent_btn)?.visibility = View.VISIBLE
        // While recording, the whole top bar is shown again; otherwise only its right text view is
        // restored.
        if (isRecord) {
            titleTopBar?.visibility = View.VISIBLE
        } else {
            titleTopBar?.rightTextView?.visibility = View.VISIBLE
        }
    }
}
