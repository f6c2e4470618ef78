/*
 * Draws a circular pie split into a progress sector and a remaining sector, with white lines from
 * the centre to the top and to the sector boundary, and two labelled percentages. setNewProgress
 * animates the stored progress through setObjectAnimatorProgress, which redraws the view.
 * onMeasure must run first, because it sets hasLayout and builds the square rect that onDraw uses.
 * Label positions move with the sweep angle.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

class KcalConsumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var strokeWidth = 10f
    private var textOffset = 40f
    /**
     * Stays false until a non-zero measure has built rect; before that, onDraw draws nothing.
     */
    private var hasLayout = false
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progressAnimator: ObjectAnimator? = null
    private var progressColor: Int // 进度的颜色
    private var remainColor: Int
    /**
     * Percentage shown by the pie; setNewProgress caps it at 100 but does not raise negative
     * values.
     */
    private var progress = 0
    var rect = RectF()
    init {
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp5).toFloat()
        textOffset = resources.getDimensionPixelSize(R.dimen.dp20).toFloat()
        progressColor = resources.getColor(R.color.green_sport)
        remainColor = resources.getColor(R.color.blue_solid)

        fillPaint.color = progressColor;
        fillPaint.style = Paint.Style.FILL;

        tickPaint.color = Color.WHITE
        tickPaint.strokeWidth = strokeWidth
        tickPaint.style = Paint.Style.STROKE
        tickPaint.strokeCap = Paint.Cap.ROUND

        textPaint.color = resources.getColor(R.color.white)
        textPaint.textSize = textOffset
        textPaint.style = Paint.Style.FILL
    }

    /**
     * Tangent of an angle given in whole degrees.
     */
    fun tanDegrees(degrees : Int): Float {
        return tan(Math.toRadians(degrees.toDouble())).toFloat()
    }

    override fun isInEditMode(): Boolean {
        return true
    }

    override fun onDetachedFromWindow() {
        // Cancelled so that the animator stops calling the setter after the view leaves the
        // window.
        progressAnimator?.let {
            it.cancel()
            progressAnimator = null
        }

        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (!hasLayout) return

        canvas?.apply {
            // save and restore confine the rotation to the second tick line.
            this.save()

            // Progress 25 sweeps 90 degrees clockwise from the top, which is -90 in Canvas angles.
            val preDegree = (360f * progress) / 100
            fillPaint.color = progressColor
            drawArc(rect, -90f, preDegree, true, fillPaint)
            fillPaint.color = remainColor
            drawArc(rect, -90 + preDegree, 360f - preDegree, true, fillPaint)

            // 绘制消耗和剩余的界限
            drawLine(measuredWidth/2f, 0f, measuredWidth/2f, measuredHeight/2f, tickPaint)
            // 绘制当前的进度
            rotate(preDegree, measuredWidth/2f, measuredHeight/2f)
            // The same line as above, drawn after rotating by the sweep, so it lands on the end of
            // the progress sector.
            drawLine(measuredWidth/2f, 0f, measuredWidth/2f, measuredHeight/2f, tickPaint)

            this.restore()

            // Half the sweep, truncated to whole degrees.
            val tan = tanDegrees(preDegree.toInt()/2)//角度的1/2正切
            // r/(tan²+1) equals r times the squared cosine of the half angle. At progress 40 the
            // sweep is 144 and half is 72, so tan² is about 9.47 and the offset is about 0.095 of
            // the radius.
            val xCutdirly = rect.height()/2f/(tan*tan+1) // 半径乘以半角余弦的平方，用作文字的纵向偏移
            // From half full onward, the progress label sits right of centre on the centre line
            // and the remaining label moves on the left.
            if (preDegree >= 180) {
                drawText(LibApplication.getString(R.string.com_gen_text459), rect.centerX()+textOffset, rect.centerY(), textPaint)
                drawText("$progress%", rect.centerX()+textOffset, rect.centerY() + strokeWidth + textOffset, textPaint)
                // 左侧文字的起始x
                val nostartX = rect.centerX()-textOffset-textPaint.measureText(LibApplication.getString(R.string.com_gen_text460))
                // Beyond 270 degrees the remaining label sits a quarter of the rect height above
                // centre. Otherwise the canvas shifts down to the view's centre and the label is
                // raised by xCutdirly, so with rect centred it lands xCutdirly above centre.
                val noEndXDirly = if (preDegree >= 270) {
                    rect.centerY() - rect.height()/4
                } else {
                    translate(0f, measuredHeight /2f)
                    -xCutdirly
                }
                drawText(LibApplication.getString(R.string.com_gen_text460), nostartX, noEndXDirly, textPaint)
                drawText("${100-progress}%", nostartX, noEndXDirly + strokeWidth + textOffset, textPaint)
            } else {
                // Below half full the layout is mirrored: the remaining label is fixed on the
                // centre line at the left, and the progress label moves on the right.
                val nostartX = rect.centerX()-textOffset-textPaint.measureText(LibApplication.getString(R.string.com_gen_text460))
                drawText(LibApplication.getString(R.string.com_gen_text460), nostartX, rect.centerY(), textPaint)
                drawText("${100 - progress}%", nostartX, rect.centerY() + strokeWidth + textOffset, textPaint)
                // 右侧文字的起始x
                val startX = rect.centerX()+textOffset
                // Up to 90 degrees the progress label sits a quarter of the rect height above
                // centre; past that it uses the same shifted xCutdirly offset.
                val startDirly = if (preDegree <= 90) {
                    rect.centerY() - rect.height()/4
                } else {
                    translate(0f, measuredHeight /2f)
                    -xCutdirly
                }
                drawText(LibApplication.getString(R.string.com_gen_text459), startX, startDirly, textPaint)
                drawText("${progress}%", startX, startDirly + strokeWidth + textOffset, textPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight == 0 || measuredWidth == 0) {
            return
        }
        hasLayout = true

        // A square centred in the view and inset by strokeWidth; a 200 by 300 view with
        // strokeWidth 10 gives radius 90 and a rect from (10, 60) to (190, 240).
        val min = min(measuredHeight, measuredWidth)
        val newRadius = min / 2 - strokeWidth
        rect = RectF(measuredWidth / 2f - newRadius, measuredHeight / 2f - newRadius,
            measuredWidth / 2f + newRadius, measuredHeight / 2f + newRadius)
    }

    fun setNewProgress(theNewProgress : Int) {
        // Values above 100 are capped, and an unchanged value starts no animation.
        val ProgressNew = min(100, theNewProgress)
        if (progress == ProgressNew) {
            return
        }

        progressAnimator?.cancel()
        // ObjectAnimator calls setObjectAnimatorProgress through this property name on each frame.
        progressAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorProgress", progress, ProgressNew)
        progressAnimator?.apply {
            // 10 ms per point of increase with a floor of 100 ms. Going from 0 to 60 takes 600 ms,
            // and any decrease gives a negative product, so it takes 100 ms.
            duration = max(10L * (ProgressNew-progress), 100)
            start()
        }
    }

    /**
     * Setter reached by reflection from the animator; each step triggers a redraw.
     */
    fun setObjectAnimatorProgress(progress : Int) {
        this.progress = progress
        postInvalidate()
    }
}
