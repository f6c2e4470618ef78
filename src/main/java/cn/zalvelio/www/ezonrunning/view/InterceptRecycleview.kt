package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.cyrorio.lib.base.utils.EZLog
import kotlin.math.abs

/**
 * On MOVE claims the gesture, and gives it up only when a mostly vertical drag
 * pushes toward an edge this list cannot scroll past.
 */
class InterceptRecycleview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    private var downX : Float = 0f
    private var downY : Float = 0f
    private var disX : Float = 0f
    private var disY : Float = 0f
    private var mIntercept = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                // DOWN is passed to the default handling so children still receive the touch
                // stream and later MOVE events reach this method.
                return super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                disX = ev.rawX - downX
                disY = ev.rawY - downY
                mIntercept = true
                EZLog.d("4Test......disY:$disY")
                if (abs(disY) > abs(disX)) {
                    // A negative disY means the finger moves up; a mostly vertical drag that
                    // cannot scroll further in that direction is left uncaptured.
                    if (disY < 0 && !canScrollVertically(1) ||
                        disY > 0 && !canScrollVertically(-1)) {
                        EZLog.d("disY < 0 && !canScrollVertically(1)")
                        mIntercept = false
                    }
                }
                EZLog.d("4Test...intercept:$mIntercept")
                return mIntercept
            }
            else -> return super.onInterceptTouchEvent(ev)
        }
    }
}
