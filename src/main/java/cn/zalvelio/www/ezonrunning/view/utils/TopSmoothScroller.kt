/*
 * Smooth scroller for a RecyclerView that stops with the target item aligned to the start edge,
 * both vertically and horizontally.
 */
package cn.zalvelio.www.ezonrunning.view.utils

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
