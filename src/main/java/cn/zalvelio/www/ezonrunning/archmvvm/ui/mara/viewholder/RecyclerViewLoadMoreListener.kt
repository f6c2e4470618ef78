/*
 * Scroll listener that calls needLoadMore when a list using a LinearLayoutManager is idle and its
 * last visible item is within two positions of the end.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewLoadMoreListener : RecyclerView.OnScrollListener() {
    /**
     * Holds the last scroll state and starts at 0, which is SCROLL_STATE_IDLE, so onScrolled
     * events that arrive before any drag still run the check.
     */
    private var state = 0
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        state = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            loadMore(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The check runs only while idle, so a drag or fling triggers it once it settles rather
        // than on every scroll step.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            loadMore(recyclerView)
        }
    }

    private fun loadMore(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter
        if (adapter != null && recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val itemCount = adapter.itemCount
            // For example, with 10 items and last visible position 8, 8 + 2 = 10 >= 10, so
            // needLoadMore runs. A list with 0 or 1 items never triggers it.
            if (itemCount > 1) {
                if (lastVisibleItemPosition + 2 >= itemCount) {
                    // This call can repeat on several events at the same end position, because
                    // nothing here records that a load has started.
                    needLoadMore()
                }
            }
        }
    }

    abstract fun needLoadMore()
}
