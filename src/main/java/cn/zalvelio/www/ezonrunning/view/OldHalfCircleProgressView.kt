/*
 * Draws a half-circle gauge with a background arc and a progress arc over the top half of a
 * circle, plus a value string below the centre line and a label string on it. setProgress stores
 * the texts and starts an ObjectAnimator, which calls setObjectAnimatorProgress by property name
 * on each frame and redraws. Nothing is painted until onMeasure has seen a non-zero size, because
 * that step sets the measured flag and builds the arc bounds.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.utils.TypeFaceUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class OldHalfCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var measured = false
    /**
     * Bounds of the full circle whose top half is drawn. The field is only initialised once
     * measured is true.
     */
    private lateinit var rect: RectF
    private var progress = 0
    private var animator: ObjectAnimator? = null
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var strokeWidth: Float = 0f
    private var valueOffsetY: Float = 0f
    private var valueTextSize: Float = 0f
    private var labelTextSize: Float = 0f

    private var bgArcColor: Int = 0
    private var progressArcColor: Int = 0
    private var labelColor: Int = 0
    private var valueColor: Int = 0
    private var label: String = ""
    private var value: String = ""

    init {
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp12).toFloat()
        valueOffsetY = resources.getDimensionPixelSize(R.dimen.dp1).toFloat()
        valueTextSize = resources.getDimensionPixelSize(R.dimen.dp18).toFloat()
        labelTextSize = resources.getDimensionPixelSize(R.dimen.dp15).toFloat()

        bgArcColor = ContextCompat.getColor(context, R.color.white_half)
        progressArcColor = resources.getColor(R.color.green_sport)
        arcPaint.apply {
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@OldHalfCircleProgressView.strokeWidth
            style = Paint.Style.STROKE
        }

        labelColor = ContextCompat.getColor(context, R.color.white_80)
        valueColor = ContextCompat.getColor(context, R.color.white)
        textPaint.apply {
            color = valueColor
            textSize = valueTextSize
        }

        label = ""
        value = ""
    }

    /**
     * Progress is clamped above at 100 but not below. If the progress is unchanged, only the texts
     * can differ, so the view just redraws. Otherwise any running animation is cancelled and a new
     * one starts from the current progress.
     */
    fun setProgress(newProgress: Int, text: String, value: String) {
        label = text
        this.value = value
        val theNewProgress = min(100, newProgress)
        if (progress == theNewProgress) {
            postInvalidate()
            return
        }
        animator?.cancel()
        animator = ObjectAnimator.ofInt(
            this,
            "ObjectAnimatorProgress",
            progress,
            theNewProgress
        )
        // The duration is 10 ms per percent with a 100 ms floor: 0 to 60 takes 600 ms, and 40 to
        // 45 takes 100 ms.
        animator?.duration = max((abs(theNewProgress - progress) * 10).toLong(), 100L)
        animator?.start()
    }

    /**
     * Passing -1 keeps the current background colour. Because opaque white is also -1 as an ARGB
     * int, that colour cannot be set through this parameter. The new colours appear on the next
     * redraw.
     */
    fun setArcColors(progressColor: Int, bgArcColor: Int = -1) {
        this.progressArcColor = progressColor
        if (bgArcColor != -1) {
            this.bgArcColor = bgArcColor
        }
    }


    override fun onDetachedFromWindow() {
        animator?.apply {
            cancel()
            animator = null
        }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        if (!measured) {
            return
        }
        val tempCanvas = canvas ?: return
        // Both arcs share one paint, so its colour is switched before each arc. Both arcs start at
        // 9 o'clock and sweep clockwise over the top: progress 50 sweeps 90 degrees, ending at 12
        // o'clock.
        arcPaint.color = this.bgArcColor
        tempCanvas.drawArc(rect, -180f, 180f, false, arcPaint)
        arcPaint.color = this.progressArcColor
        tempCanvas.drawArc(
            rect, -180f,
            180f * this.progress / 100f, false, arcPaint
        )
        //绘制中间的值
        textPaint.apply {
            // The text paint is reset before each string so the label settings from the previous
            // draw do not carry over.
            textSize = valueTextSize
            color = valueColor
            isFakeBoldText = true
        }
        var w = textPaint.measureText(value).toFloat()
        // The value is centred horizontally, with its baseline one font height plus valueOffsetY
        // below the vertical centre. The label baseline sits exactly on the centre.
        tempCanvas.drawText(
            value, (measuredWidth - w) / 2f,
            measuredHeight / 2f + valueOffsetY + TypeFaceUtils.getFontHeight(textPaint), textPaint
        )
        // 绘制标示的文字
        textPaint.apply {
            textSize = labelTextSize
            color = labelColor
            isFakeBoldText = false
        }
        w = textPaint.measureText(label).toFloat()
        tempCanvas.drawText(label, (measuredWidth - w) / 2f, measuredHeight / 2f, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight == 0 || measuredWidth == 0) {
            return
        }
        measured = true
        // Radius r is the padded height minus the stroke, and the rect is a 2r square centred
        // horizontally. Example: height 100, no padding and stroke 12 give r 88, top 6, centre y
        // 94 and bottom 182, so only the upper half shows.
        rect = RectF(
            measuredWidth / 2 - (measuredHeight - paddingTop - paddingBottom - strokeWidth),
            paddingTop + strokeWidth / 2f,
            measuredWidth / 2 + (measuredHeight - paddingTop - paddingBottom - strokeWidth),
            measuredHeight - paddingBottom + (measuredHeight - paddingTop - paddingBottom - strokeWidth) - strokeWidth / 2f
        )
    }

    /**
     * The animator reaches this setter through the property name ObjectAnimatorProgress. It clamps
     * the value to 100 and skips the redraw when nothing changed.
     */
    fun setObjectAnimatorProgress(theNewProgress: Int) {
        val temp = min(100, theNewProgress)
        if (this.progress == temp) {
            return
        }
        progress = temp
        postInvalidate()
    }
}
