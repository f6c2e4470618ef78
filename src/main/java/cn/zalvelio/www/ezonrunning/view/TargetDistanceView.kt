/*
 * Draws a horizontal distance bar with a text label above it, a gradient stroke covering `percent`
 * of the track, a second stroke for the remainder after a gap, and a small triangle under the bar
 * marking an animated `progress`. onMeasure sets trackWidth and marks the cached geometry stale.
 * onDraw recomputes barEndX, lineY, textX and the gradient whenever that geometry is stale, then
 * draws every frame. setDistanceInfo supplies the fixed split and the label. setNewDistance
 * animates progress through setObjectAnimatorProgress, which invalidates on each step.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import cn.zalvelio.www.ezonrunning.common.R

/**目标距离view
 */
class TargetDistanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * Set only once onMeasure sees a non-zero width and height; until then onDraw draws nothing.
     */
    private var measured: Boolean = false
    private var progress: Int = 0 // 当前进度值，动画算出
    /**
     * Right end of the percent stroke, recomputed from trackWidth and percent whenever layoutDone
     * is false.
     */
    private var barEndX: Float = 0f
    /**
     * False means the cached geometry is stale; setDistanceInfo and onMeasure clear it, and onDraw
     * sets it again after recomputing.
     */
    private var layoutDone: Boolean = false
    private var textX: Float = 0f
    private var lineY: Float = 0f
    private var animator: ObjectAnimator? = null
    /**
     * Length that both percent and progress scale against: measuredWidth minus three stroke
     * widths.
     */
    private var trackWidth: Float = 0f
    /**
     * These four defaults are replaced in init by dimension resources before any paint uses them.
     */
    private var strokeWidth = 10f
    private var arrowSize = 10f
    private var spacing = 10f
    private var textSize = 40f
    private var progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var remainPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var label: String = ""
    /**
     * Fraction of trackWidth given to the gradient stroke; 70 gives 70% of the track.
     */
    private var percent = 70//百分比，0-100
    /**
     * Divisor for setNewDistance, so it must be set before distances are fed in.
     */
    private var maxValue = 5000//最大距离
    private var startColor: Int = 0
    private var endColor: Int = 0

    /**
     * Dimensions are read first because the paint stroke widths and text size below depend on
     * them.
     */
    init {
        arrowSize = resources.getDimensionPixelSize(R.dimen.dp5).toFloat()
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp14).toFloat()
        spacing = resources.getDimensionPixelSize(R.dimen.dp11).toFloat()
        textSize = resources.getDimensionPixelSize(R.dimen.dp15).toFloat()
        startColor = resources.getColor(R.color.blue_solid)
        endColor = resources.getColor(R.color.green_sport)

        // Once onDraw assigns the LinearGradient shader, the shader supplies the stroke colours.
        progressPaint.color = resources.getColor(R.color.green_sport)
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.strokeWidth = strokeWidth
        progressPaint.style = Paint.Style.STROKE

        remainPaint.strokeCap = Paint.Cap.ROUND
        remainPaint.strokeWidth = strokeWidth
        remainPaint.style = Paint.Style.STROKE
        remainPaint.color = resources.getColor(R.color.yellow_distance)

        textPaint.color = resources.getColor(R.color.title_color)
        textPaint.textSize = textSize
        textPaint.style = Paint.Style.FILL
    }


    /**
     * Clearing layoutDone makes the next draw remeasure the new label and rebuild the bar end,
     * gradient and text position.
     */
    fun setDistanceInfo(percent: Int, maxValue: Int, value: String) {
        this.percent = percent
        this.maxValue = maxValue
        label = value
        layoutDone = false
        invalidate()
    }

    /**
     * Reused on every frame and reset before it is rebuilt, so onDraw allocates no new path.
     */
    private val arrowPath = Path()
    override fun isInEditMode(): Boolean {
        return true
    }

    /**
     * Cancelling stops the animator from calling the progress setter after the view has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        animator?.let {
            it.cancel()
            animator = null
        }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        if (measured && canvas != null) {
            if (!layoutDone) {
                layoutDone = true
                // Geometry is computed on the first draw after measuring, and again after each
                // setDistanceInfo call or new measure.
                val progressWidth = trackWidth * percent / 100f
                // The stroke starts at strokeWidth / 2, so the half stroke is added back. For
                // example, width 400 and stroke 14 give trackWidth 358, and percent 70 gives
                // progressWidth 250.6 and barEndX 257.6.
                barEndX = progressWidth + strokeWidth / 2f

                val textW = textPaint.measureText(label)
                // The text baseline sits at y = textSize, so the bar's centre goes spacing plus
                // half a stroke below it, leaving a gap of spacing between the text and the bar's
                // top edge.
                lineY = textSize + spacing + strokeWidth / 2f
                // The gradient runs from x = 0 to the outer edge of the round cap, so the full
                // colour range spans exactly the visible progress stroke.
                progressPaint.shader = LinearGradient(0F, lineY, barEndX + strokeWidth / 2, lineY, startColor, endColor, Shader.TileMode.CLAMP)
                // Centres the label on x = barEndX + strokeWidth, over the gap between the two
                // strokes.
                textX = barEndX + strokeWidth - textW / 2
            }
            //文字
            canvas.drawText(label, textX, textSize, textPaint)
            //给实际数据的距离线
            canvas.drawLine(strokeWidth / 2, lineY, barEndX, lineY, progressPaint)
            //剩余距离线
            canvas.drawLine(barEndX + strokeWidth + spacing, lineY, measuredWidth - strokeWidth / 2, lineY, remainPaint)
            //长度线下方的进度箭头
            val progressWidth = trackWidth * progress / 100f
            val cy = lineY
            val cx = progressWidth + strokeWidth / 2
            val startX = cx
            // The tip sits spacing below the bar's bottom edge, and the triangle opens downward, 2
            // × arrowSize wide and arrowSize tall, filled with textPaint.
            val startY = cy + spacing + strokeWidth / 2
            arrowPath.reset()
            arrowPath.moveTo(startX, startY)
            arrowPath.lineTo(startX - arrowSize, startY + arrowSize)
            arrowPath.lineTo(startX + arrowSize, startY + arrowSize)
            arrowPath.close()
            canvas.drawPath(arrowPath, textPaint)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight != 0 && measuredWidth != 0) {
            measured = true
            layoutDone = false
            // 轨道长度
            trackWidth = measuredWidth - strokeWidth * 3
        }

    }

    /** 设置最新进度 */
    fun setNewDistance(newDistance: Float) {
        // For example, 2500 of maxValue 5000 gives 2500 × 100 / 5000 = 50, then × 0.72 = 36.
        // Results above 100 are capped at 100.
        val newPercent = Math.min(100, (newDistance * 100 / maxValue * 0.72f).toInt())
        // An unchanged value returns early, so the animation in progress is not restarted.
        if (progress == newPercent) {
            return
        }
        if (animator != null) {
            animator!!.cancel()
        }
        // The property name is resolved by reflection to setObjectAnimatorProgress, so renaming
        // that method stops the arrow from moving.
        animator = ObjectAnimator.ofInt(this, "ObjectAnimatorProgress", progress, newPercent)
        // The duration is 10 ms per step with a 100 ms minimum, so going from 0 to 36 takes 360 ms
        // and a one-step change takes 100 ms.
        animator!!.duration = Math.max(Math.abs((newPercent - progress) * 10).toLong(), 100)
        animator!!.start()
    }

    /** 进度 */
    fun setObjectAnimatorProgress(progress: Int) {
        // postInvalidate schedules the redraw for the UI thread, whichever thread sets the value.
        this.progress = progress
        postInvalidate()
    }


}
