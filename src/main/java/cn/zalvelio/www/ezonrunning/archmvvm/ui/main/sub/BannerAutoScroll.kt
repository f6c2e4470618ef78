/*
 * Keeps advancing a banner RecyclerView by one item every five seconds, for as long as the
 * fragment's autoScrollBanner flag stays true.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.view.adbanner.BannerLayoutManager
import kotlinx.coroutines.delay

internal suspend fun RunSportItemFragment.autoScrollBanners(rvActivities: RecyclerView) {
    while (autoScrollBanner) {
        delay(5000)
        withMainContext {
            // Targets the position after the first visible item (item 2 first gives 3), and the
            // cast throws if another layout manager is set.
            rvActivities.smoothScrollToPosition((rvActivities.layoutManager as BannerLayoutManager).findFirstVisibleItemPosition() + 1)
        }
    }
}
