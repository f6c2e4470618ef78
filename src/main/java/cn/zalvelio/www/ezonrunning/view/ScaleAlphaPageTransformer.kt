/*
 * Scales and fades ViewPager pages by their distance from the centre. ViewPager calls
 * transformPage for each page with its position, which is clamped to [-1, 1] and turned into a
 * factor that is 1 for the centred page. That factor linearly maps scale into 0.9..1 and alpha
 * into 0.5..1.
 */
package cn.zalvelio.www.ezonrunning.view

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScaleAlphaPageTransformer : ViewPager.PageTransformer {
    private val maxScale = 1f
    private val minScale = 0.9f
    private val maxAlpha = 1f
    private val minAlpha = 0.5f
    private var alphaEnabled = true
    private var scaleEnabled = true

    override fun transformPage(page: View, position: Float) {
        // 处理位置
        var actualPosition = position
        // Clamping keeps pages beyond one step away at the edge values, so they never go below
        // minScale or minAlpha.
        if (actualPosition < -1) {
            actualPosition = -1f
        } else if (actualPosition > 1) {
            actualPosition = 1f
        }
        // 0 -> 1  --- 1 -> 0
        val scaleFactor: Float
        // The factor is 1 minus the absolute position. For example, 0.25 or -0.25 gives 0.75,
        // which yields scale 0.975 and alpha 0.875.
        if (actualPosition < 0) {
            scaleFactor = 1 + actualPosition
        } else {
            scaleFactor = 1 - actualPosition
        }
        if (scaleEnabled) {
            page.scaleX = (minScale + (maxScale - minScale) / 1 * scaleFactor)
            page.scaleY = (minScale + (maxScale - minScale) / 1 * scaleFactor)
        }
        if (alphaEnabled) {
            page.alpha = (minAlpha + (maxAlpha - minAlpha) / 1 * scaleFactor)
        }
    }
}
