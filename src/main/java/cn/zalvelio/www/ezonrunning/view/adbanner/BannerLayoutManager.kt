/*
 * Linear layout manager that routes every smooth scroll through one reused scroller with a fixed
 * speed, giving the banner a steady page change.
 */
package cn.zalvelio.www.ezonrunning.view.adbanner

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class BannerLayoutManager(val context: Context, orientation: Int, isReverse: Boolean): LinearLayoutManager(context, orientation, isReverse) {

    private val smoothScroller: BannerSmoothScroller = BannerSmoothScroller()

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // The same scroller instance is retargeted on each call.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private inner class BannerSmoothScroller: LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // Milliseconds per pixel, so a 1000 px page takes about 300 ms.
            return 0.3f
        }
    }

}
