/*
 * Kotlin extension helpers for views and coroutines: tag lookup among direct children, theme
 * colour lookup through ResourceUtil, a covered-view check, and thin wrappers for GlobalScope
 * launch, debug logging and switching to the main dispatcher.
 */
package cn.zalvelio.www.ezonrunning.app

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ResourceUtil
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Looks only at direct children, not deeper descendants, and returns the first whose tag's
 * toString equals tag, or null if none match.
 */
fun ViewGroup.findChildViewWithTag(tag: String): View? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child.tag != null && tag == child.tag.toString()) {
            return child
        }
    }
    return null
}

fun View.getColorFromAttr(attr: Int): Int {
    return ResourceUtil.getColorFromAttr(context, attr)
}

fun View.getColorResIdFromAttr(attr: Int): Int {
    return ResourceUtil.getColorResIdFromAttr(context, attr)
}

fun ViewGroup.hasChildWithTag(tag: String): Boolean {
    for (i in 0 until childCount) {
        if (getChildAt(i).tag != null && tag == getChildAt(i).tag.toString()) {
            return true
        }
    }
    return false
}

val View.isCover: Boolean
    get() {
        val rect = Rect()
        val hasRect = getGlobalVisibleRect(rect)
        logDebug("isCover rect :$rect")
        // True unless the whole measured size is on screen; for example, a 100x50 view with a
        // 100x30 visible rect is covered, and getGlobalVisibleRect returning false also counts as
        // covered.
        return !(hasRect && rect.width() >= measuredWidth && rect.height() >= measuredHeight)
    }

fun launchGlobal(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    // Jobs started here belong to GlobalScope and are not cancelled along with any view or screen.
    return GlobalScope.launch(context, start, block)
}

fun Any.logDebug(text: String) {
    // The log tag is the receiver's class name.
    EZLog.d(this.javaClass.name, text)
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, block)
}
