/*
 * Draws a ring progress indicator: a full background circle plus an arc whose sweep is the
 * progress percentage, both as strokes inside a square fitted into the view. onMeasure computes
 * that square and, when needShader is set, gives the arc a top-to-bottom gradient; setProgress and
 * the colour setters change the state that onDraw reads.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.utils.ResourceUtil

import kotlin.math.min

class CircleProgressSyncView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * Percentage of the ring to fill; onDraw maps 0..100 to 0..360 degrees, e.g. 25 gives a 90
     * degree sweep, and draws nothing at all, not even the background ring, while it is 0 or
     * below.
     */
    private var progress = 0
    private var bounds = RectF(0f, 0f, 0f, 0f)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var strokeWidth: Float = resources.getDimensionPixelSize(R.dimen.dp3).toFloat()
    var bgColor: Int = getColorFromAttr(R.attr.ezon_bg_system_gray)
        set(value) {
            field = value
            bgPaint.color = field
        }

    var progressColor: Int = getColorFromAttr(R.attr.ezon_sport_btn_top)
        set(value) {
            field = value
            // Clearing the shader lets the flat colour show, but the next onMeasure rebuilds the
            // gradient unless needShader is false.
            progressPaint.shader = null
            progressPaint.color = field
        }


    /**
     * Degrees where both arcs begin; -90 is the top of the circle, and Android sweeps clockwise
     * from there.
     */
    var startAngle = -90
    private var startColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_top)
    private var endColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_top)

    var needShader = true

    init {
        bgPaint.style = Paint.Style.STROKE
        bgPaint.strokeWidth = strokeWidth
        bgPaint.color = bgColor

        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (progress > 0) {
            canvas?.apply {
                drawArc(bounds, startAngle.toFloat(), 360f, false, bgPaint)
                drawArc(bounds, startAngle.toFloat(), progress * 360f / 100f, false, progressPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 设置绘制的矩形
        val size = (min(measuredHeight, measuredWidth) - strokeWidth * 2)
        // The square's side is the shorter dimension minus one stroke width per side, so the
        // stroke is not clipped; e.g. a 200x120 view with a 9 px stroke gives size 102, left 49,
        // top 9.
        bounds.left = (measuredWidth - size) / 2f
        bounds.top = (measuredHeight - size) / 2f
        bounds.right = bounds.left + size
        bounds.bottom = bounds.top + size

        if (needShader) {
            // 设置渐变
            progressPaint.shader = LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, startColor, endColor, Shader.TileMode.CLAMP)
        }

        postInvalidate()

    }
}
