/*
 * A ViewPager that decides, on its first page, whether a horizontal drag belongs to its parent. On
 * ACTION_DOWN it copies the event and blocks parent interception. A later move more than 10px to
 * the right hands the gesture to the parent. On any other page, interception is always blocked.
 * The nested-scroll and scroll-change overrides only log and pass through to ViewPager.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cyrorio.lib.base.utils.EZLog

class NestedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * A copy of the last ACTION_DOWN on page 0, used as the origin for measuring horizontal drag
     * distance.
     */
    private var lastDownEvent: MotionEvent? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentItem == 0) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastDownEvent = MotionEvent.obtain(ev)
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    lastDownEvent?.let { downEvent ->
                        EZLog.d("dispatchTouchEvent   offset: ${ev.x - downEvent.x}")
                        // For example, down at x = 100 and move at x = 115 gives an offset of 15,
                        // so the parent may intercept. This event returns false without reaching
                        // ViewPager. An offset below -10 keeps the block; offsets within ±10
                        // change nothing.
                        if (ev.x - downEvent.x > 10) {
                            parent.requestDisallowInterceptTouchEvent(false)
                            return false
                        } else if (ev.x - downEvent.x < -10) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
        } else {
            // On pages after the first, the parent never gets the gesture, whatever the swipe
            // direction.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Logs around the default behaviour only; consumption is left entirely to ViewPager.
     */
    override fun onNestedPreScroll(target: View?, dx: Int, dy: Int, consumed: IntArray?) {
        EZLog.d("onNestedPreScroll before........ dx :$dx   ,  dy :$dy    consumed :$consumed")
        super.onNestedPreScroll(target, dx, dy, consumed)
        EZLog.d("onNestedPreScroll after........ dx :$dx   ,  dy :$dy    consumed :$consumed")
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        EZLog.d("onScrollChanged l :$l , t :$t , oldl :$oldl , oldt :$oldt")
    }

    override fun onStartNestedScroll(child: View?, target: View?, nestedScrollAxes: Int): Boolean {
        EZLog.d("onStartNestedScroll onStartNestedScroll nestedScrollAxes :$nestedScrollAxes")
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }
}
