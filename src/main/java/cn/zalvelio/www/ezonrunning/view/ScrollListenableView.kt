/*
 * An abstract View that turns onScrollChanged calls into listener callbacks: state 1 when
 * scrolling starts, state 0 once no scroll change has arrived for 1000 ms, and a vertical delta
 * for each change. State reports go through a main-looper Handler, so listeners receive them after
 * the scroll event, not inside it.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View

/**
 * 为方便监听滚动及滚动状态而进行了封装的控件
 */
abstract class ScrollListenableView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var listener: ScrollListener? = null

    private var scrollState = 0

    private var lastScrollY = -1

    // Message 1 reports the current state unchanged, message 2 first resets the state to 0, and
    // any other message is ignored without a callback.
    private val handler = object : Handler(context.mainLooper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                }
                2 -> {
                    // 1 秒内没有新的滚动，视为停止
                    scrollState = 0
                }
                else -> return
            }
            listener?.onScrollStateChanged(this@ScrollListenableView, scrollState)
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollState != 1) {
            scrollState = 1
            handler.sendEmptyMessage(1)
        }
        // The first change only records t, with no onScrolled call; later changes report t - oldt,
        // and dx is always 0.
        if (lastScrollY == -1) {
            lastScrollY = t
        } else {
            listener?.onScrolled(this, 0, t - oldt)
        }
        lastScrollY = t
        // Removing and re-posting message 2 restarts the 1000 ms idle timer on every change.
        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2, 1000)
    }

    interface ScrollListener {
        /**
         *
         * @param v ScrollListenableView
         * @param dx 水平方向滚动距离
         * @param dy 竖直方向滚动距离
         */
        fun onScrolled(v: ScrollListenableView, dx: Int, dy: Int)
        fun onScrollStateChanged(v: ScrollListenableView, state: Int)
    }
}
