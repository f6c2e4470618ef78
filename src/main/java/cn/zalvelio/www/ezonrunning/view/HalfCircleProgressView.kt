package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.utils.TypeFaceUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Upper half ring showing a percentage (animated, capped at 100), with a label and a value in the
 * middle and an optional icon above them. The progress arc is painted with a gradient from its
 * start colour to its head colour.
 */
class HalfCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val rect = RectF()
    private var progress = 0
    private var animator: ObjectAnimator? = null
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokeWidth = resources.getDimensionPixelSize(R.dimen.dp12).toFloat()
    private val valueOffsetY = resources.getDimensionPixelSize(R.dimen.dp1).toFloat()
    private val valueTextSize = resources.getDimensionPixelSize(R.dimen.dp18).toFloat()
    private val labelTextSize = resources.getDimensionPixelSize(R.dimen.dp15).toFloat()

    private val bgArcColor = ContextCompat.getColor(context, R.color.white_half)
    private var startColor = ContextCompat.getColor(context, R.color.green_sport)
    private var headColor = startColor
    private val labelColor = ContextCompat.getColor(context, R.color.white_80)
    private val valueColor = ContextCompat.getColor(context, R.color.white)
    private var icon: Drawable? = null
    private var label: String = ""
    private var value: String = ""

    init {
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.strokeWidth = strokeWidth
        arcPaint.style = Paint.Style.STROKE
    }

    /**
     * Shows newProgress percent (animated from the current one), with text as the label and value
     * as the number.
     */
    fun setProgress(newProgress: Int, text: String, value: String) {
        label = text
        this.value = value
        val target = min(100, newProgress)
        if (progress == target) {
            postInvalidate()
            return
        }
        animator?.cancel()
        animator = ObjectAnimator.ofInt(this, "ObjectAnimatorProgress", progress, target).apply {
            duration = max((abs(target - progress) * 10).toLong(), 100L)
            start()
        }
    }

    /**
     * The progress arc runs from startColor to endColor.
     */
    fun setGradientColors(startColor: Int, endColor: Int = startColor) {
        this.startColor = startColor
        this.headColor = endColor
        postInvalidate()
    }

    /**
     * The colour the progress arc reaches at its head.
     */
    fun setForegroundShaderColor(color: Int) {
        this.headColor = color
        postInvalidate()
    }

    /**
     * One colour for the whole progress arc, and the icon shown above the texts (null for none).
     */
    fun setProgressStyle(color: Int, icon: Drawable? = null) {
        this.startColor = color
        this.headColor = color
        this.icon = icon
        postInvalidate()
    }

    fun setObjectAnimatorProgress(newProgress: Int) {
        val temp = min(100, newProgress)
        if (progress == temp) {
            return
        }
        progress = temp
        postInvalidate()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Centre at the bottom padding edge, radius the inner height less one stroke.
        val radius = measuredHeight - paddingTop - paddingBottom - strokeWidth
        rect.set(
            measuredWidth / 2f - radius,
            paddingTop + strokeWidth / 2f,
            measuredWidth / 2f + radius,
            paddingTop + strokeWidth / 2f + 2 * radius
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (rect.width() <= 0f) {
            return
        }
        arcPaint.shader = null
        arcPaint.color = bgArcColor
        canvas.drawArc(rect, -180f, 180f, false, arcPaint)
        if (progress > 0) {
            // The sweep gradient starts at 3 o'clock; the half ring spans 180° to 360°.
            arcPaint.shader = SweepGradient(
                rect.centerX(), rect.centerY(),
                intArrayOf(startColor, startColor, headColor), floatArrayOf(0f, 0.5f, 0.5f + 0.5f * progress / 100f)
            )
            canvas.drawArc(rect, -180f, 180f * progress / 100f, false, arcPaint)
            arcPaint.shader = null
        }
        textPaint.textSize = valueTextSize
        textPaint.color = valueColor
        textPaint.isFakeBoldText = true
        var w = textPaint.measureText(value)
        canvas.drawText(value, (measuredWidth - w) / 2f,
            measuredHeight / 2f + valueOffsetY + TypeFaceUtils.getFontHeight(textPaint), textPaint)
        textPaint.textSize = labelTextSize
        textPaint.color = labelColor
        textPaint.isFakeBoldText = false
        w = textPaint.measureText(label)
        canvas.drawText(label, (measuredWidth - w) / 2f, measuredHeight / 2f, textPaint)
        icon?.let {
            val size = labelTextSize.toInt() * 2
            val left = (measuredWidth - size) / 2
            val bottom = (measuredHeight / 2f - TypeFaceUtils.getFontHeight(textPaint)).toInt()
            it.setBounds(left, bottom - size, left + size, bottom)
            it.draw(canvas)
        }
    }
}
