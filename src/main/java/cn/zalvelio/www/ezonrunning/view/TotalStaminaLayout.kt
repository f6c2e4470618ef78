/*
 * Shows a stamina score as text and as a clipped fill over a row of icons. Setting stamina
 * recomputes the fill only once the view has a width. Before that, the layout listener in init
 * performs the first update once the measured width is positive, then removes itself.
 * updateFillWidth maps the score to a number of fully filled icons plus a fraction of the next
 * icon, and sets ratingFill's width to those icons and the gaps after them.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.utils.NumberUtils

/**刷新总耐力view
 */
class TotalStaminaLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Values set before measuring are not lost: the layout listener applies the current field
     * later.
     */
    var stamina = 0f
        set(value) {
            field = value
            if (measuredWidth > 0) updateFillWidth()
        }

    private val staminaText: TextView
    private val fillImage: ImageView
    private val paddingFill: View
    private val ratingFill: LinearLayout

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_total_stamina, this, false)
        addView(view)
        staminaText = findViewById<View>(R.id.tv_stamina_total) as TextView
        fillImage = findViewById<View>(R.id.iv_fill) as ImageView
        paddingFill = findViewById(R.id.padding_fill)
        ratingFill = findViewById<View>(R.id.parent_rating_fill) as LinearLayout
        // The listener keeps firing until a positive width appears, and only then detaches.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateFillWidth()
                }
            }
        })
    }

    private fun updateFillWidth() {
        var level = 8//图标个数
        var numberLevel = 0f // 最后一个图标的填充比例
        // The first band covers 0–20, each later band covers 10 points up to 80, and the last
        // covers 80–100. For example, 45 gives level 3 and fraction 0.5.
        if (stamina <= 20) {
            level = 0
            numberLevel = stamina / 20f
        } else if (stamina <= 30) {
            level = 1
            numberLevel = (stamina - 20) / 10f
        } else if (stamina <= 40) {
            level = 2
            numberLevel = (stamina - 30) / 10f
        } else if (stamina <= 50) {
            level = 3
            numberLevel = (stamina - 40) / 10f
        } else if (stamina <= 60) {
            level = 4
            numberLevel = (stamina - 50) / 10f
        } else if (stamina <= 70) {
            level = 5
            numberLevel = (stamina - 60) / 10f
        } else if (stamina <= 80) {
            level = 6
            numberLevel = (stamina - 70) / 10f
        } else {
            // A score of 100 gives level 7 with fraction 1.0, filling the eighth icon.
            level = 7
            numberLevel = (stamina - 80) / 20f
        }

        staminaText.text = NumberUtils.keepOneNumber(stamina)
        // Depends on the measured widths of the icon and gap views. For example, icon 40 and gap 8
        // at stamina 45 give 120 + 24 + 20 = 164 px.
        ratingFill.layoutParams = FrameLayout.LayoutParams(
                (fillImage.measuredWidth * level + paddingFill.measuredWidth * level + fillImage.measuredWidth * numberLevel).toInt(),//图标total长度+间隔距离总长
                ViewGroup.LayoutParams.WRAP_CONTENT)

    }


}
