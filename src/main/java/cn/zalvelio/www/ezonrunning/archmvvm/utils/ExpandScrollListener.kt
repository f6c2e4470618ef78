/*
 * Maps vertical scrolling of a RecyclerView to expand and collapse callbacks, based on the
 * distance scrolled since the list last went idle.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * rv折叠或者展开的监听
 *
 */
class ExpandScrollListener(private val listener: ExpandChangeListener?) :
    RecyclerView.OnScrollListener() {
    private var scrollDistance = 0

    interface ExpandChangeListener {
        fun onExpandChaned(expand: Boolean)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) scrollDistance = 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrollDistance += dy
        // This fires again on every later scroll event past either threshold; e.g. dy 20 then 15
        // sums to 35, which is over 30, so it reports false.
        if (scrollDistance > 30) {
            listener?.onExpandChaned(false)
        } else if (scrollDistance < -30) {
            listener?.onExpandChaned(true)
        }
    }
}
