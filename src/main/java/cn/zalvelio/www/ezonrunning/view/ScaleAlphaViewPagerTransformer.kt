/*
 * Lays out ViewPager2 pages so that neighbours peek in beside the current page while shrinking and
 * fading. For each page, transformPage shifts it toward the centre by a distance proportional to
 * its position. It then uses 1 minus the absolute position to interpolate scale between 0.4 and 1
 * and alpha between 0.8 and 1.
 */
package cn.zalvelio.www.ezonrunning.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication

class ScaleAlphaViewPagerTransformer : ViewPager2.PageTransformer {
    private val maxScale = 1f
    private val minScale = 0.4f
    private val maxAlpha = 1f
    private val minAlpha = 0.8f
    private var alphaEnabled = true
    private var scaleEnabled = true

    /**
     * Read once at construction from the application resources, so LibApplication.application must
     * be set before this transformer is created.
     */
    private val pageOffset = LibApplication.application.resources.getDimensionPixelOffset(R.dimen.dp30)
    private val pageSpacing = LibApplication.application.resources.getDimensionPixelOffset(R.dimen.dp20)

    override fun transformPage(page: View, position: Float) {
        // 处理位置,可见page的left 和 right 各有一半逻辑屏幕显示，偏移量就是两个半边
        page.translationX = -(pageOffset + pageSpacing * 2f) * position
        // For pages more than one step to the left, the pull is reversed so they move further
        // off-screen.
        if (position < -1f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.translationX = -page.translationX
        }
        val scaleFactor: Float
        // For example, position 0.5 gives factor 0.5, which yields scale 0.7 and alpha 0.9.
        if (position < 0) {
            scaleFactor = position + 1f
        } else {
            scaleFactor = 1f - position
        }
        if (scaleEnabled) {
            val scale = minScale + (maxScale - minScale) / 1 * scaleFactor
            page.scaleX = scale
            page.scaleY = scale
        }
        if (alphaEnabled) {
            page.alpha = (minAlpha + scaleFactor * ((maxAlpha - minAlpha) / 1))
        }
    }
}
