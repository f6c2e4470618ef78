/*
 * Draws a fan of 24 thin wedges around a point above the view center and turns it continuously.
 * startAnimator drives the property "ObjectAnimatorProgress" from 0 to 1 over 15 seconds,
 * repeating forever. ObjectAnimator finds setObjectAnimatorProgress from that name by reflection;
 * the setter stores the value and requests a redraw. onDraw turns the stored progress into a
 * full-turn rotation. The animator is dropped on cancel or detach, and startAnimatorIfIdle starts
 * a new one only when none is held.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import cn.zalvelio.www.ezonrunning.common.R
import kotlin.math.max

/**
 * 放射背景效果
 * android:layerType="hardware"
 */
class ScatterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val arcRect = RectF()

    /**
     * 0~1
     * 动画进度，用于旋转放射线
     */
    private var progress = 0.0f

    private var animator: ObjectAnimator? = null

    /**
     * 圆弧中心相对控件中心往上偏移的距离
     */
    private val arcOffset = resources.getDimensionPixelSize(R.dimen.dp100) / 2

    init {
        // 抗锯齿
        paint.isAntiAlias = true
        paint.color = resources.getColor(R.color.scatter_bg_line)
        // The alpha is set after the color because assigning a color replaces the paint's alpha
        // with the color's own.
        paint.alpha = 51

        //此处，使用硬件缓冲
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

    }


    fun cancelAnimator(){
        animator?.cancel()
        animator = null
    }

    fun startAnimatorIfIdle() {
        if (animator == null) {
            startAnimator()
        }
    }

    fun startAnimator() {
        // The property name must match the setter name without its "set" prefix; if the two drift
        // apart, the animator runs without moving anything.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0.0f, 1.0f)
        animator?.run {
            duration =  15*1000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator=null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // Example: a 300x200 view gives radius 150 and diameter 300, so the rectangle is 600
            // wide around the horizontal center and its vertical center sits arcOffset above the
            // view's. It extends well past the view, so the wedges reach every edge.
            val radius = max(measuredWidth, measuredHeight) / 2.0f
            val diameter = 2.0f * radius

            arcRect.left = (measuredWidth / 2.0f) - diameter
            arcRect.right = (measuredWidth / 2.0f) + diameter
            arcRect.top = (measuredHeight / 2.0f) - diameter - arcOffset
            arcRect.bottom = (measuredHeight / 2.0f) + diameter - arcOffset



            // 根据动画值 progress 旋转画布坐标系
            rotate(progress * 360.0f, arcRect.centerX(), arcRect.centerY())
            // 24 steps of 15 degrees make one full turn; each wedge spans 8 degrees, which leaves
            // a 7 degree gap.
            for (i in 0 until 24) {
                // 根据画笔在矩形 arcRect 范围内画弧
                drawArc(arcRect, 0.0f, 8.0f, true, paint)
                // 顺时针旋转 15° 绘制
                rotate(15.0f, arcRect.centerX(), arcRect.centerY())
            }
        }
    }


    // 属性动画 ObjectAnimatorProgress 的 setter
    fun setObjectAnimatorProgress(progress: Float) {
        this.progress = progress
        postInvalidate()
    }


}
