/*
 * Draws a horizontal labelled progress bar. The title sits at the left, the value and a percent
 * sign at the right, and between them is a round-capped track whose coloured part is proportional
 * to a 0..100 progress. Drawing waits until onMeasure has seen a nonzero size. setNewProgress
 * animates the change with an ObjectAnimator, which calls setObjectAnimatorProgress by reflection
 * on each frame to update progress and request a redraw. Detaching the view cancels any running
 * animation.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.common.R

class VOEView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Set by onMeasure once both measured dimensions are nonzero; until then onDraw draws nothing.
     */
    private var ready = false
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var strokeWidth = 10f
    private var titleTextSize = 40f
    private var valueTextSize = 40f
    private var percentTextSize = 40f
    /**
     * Shown as the number and used as the filled percentage of the track; it starts full.
     */
    private var progress = 100
    private var backColor = 0xffcccccc.toInt()
    private var frontColor = 0xff00ff00.toInt()
    private var title = ""
    private var titleColor = 0xff00ff00.toInt()
    private var percentColor = 0xff00ff00.toInt()
    /**
     * Only one animation is kept: setNewProgress cancels the previous one, and
     * onDetachedFromWindow cancels it and drops the reference.
     */
    private var animator: ObjectAnimator? = null
    private var spacing = 0f


    /**
     * Replaces the placeholder sizes and colours with dimension resources and theme attributes,
     * and makes the stroke paint draw round-capped lines.
     */
    init {
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp12).toFloat()
        spacing = resources.getDimensionPixelSize(R.dimen.dp10).toFloat()
        titleTextSize = resources.getDimensionPixelSize(R.dimen.dp16).toFloat()
        valueTextSize = resources.getDimensionPixelSize(R.dimen.dp20).toFloat()
        percentTextSize = resources.getDimensionPixelSize(R.dimen.dp14).toFloat()
        backColor = getColorFromAttr(R.attr.ezon_bg_system_gray)
        frontColor = resources.getColor(R.color.green_sport)
        titleColor = getColorFromAttr(R.attr.ezon_text_gray)
        percentColor = getColorFromAttr(R.attr.ezon_title_text_color)
        strokePaint.strokeCap = android.graphics.Paint.Cap.ROUND
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE
        textPaint.color = getColorFromAttr(R.attr.ezon_title_text_color)
        textPaint.textSize = valueTextSize
    }

    override fun onDetachedFromWindow() {
        // Stopping the animator keeps it from calling the progress setter and invalidating a view
        // that has left the window.
        animator?.let {
            it.cancel()
            animator = null
        }
        super.onDetachedFromWindow()
    }




    override fun onDraw(canvas: Canvas?) {
        if(!ready) {
            return
        }
        if (null == canvas) {
            return
        }
        // Each text baseline is placed a fraction of its text size below the vertical centre to
        // roughly centre the glyphs. The title starts at x 0, with no padding.
        textPaint.textSize = titleTextSize
        textPaint.color = titleColor
        val titleW = textPaint.measureText(title)
        canvas.drawText(title,0f,measuredHeight/2 + titleTextSize/3,textPaint)
        textPaint.color = percentColor
        textPaint.textSize = percentTextSize
        val percentW = textPaint.measureText("%")
        canvas.drawText("%",measuredWidth - percentW,measuredHeight/2 + percentTextSize/2,textPaint)
        textPaint.color = percentColor
        textPaint.textSize = valueTextSize
        // The width of "100" reserves room for the widest value, so the end of the track stays
        // fixed while the number changes width.
        val maxW = textPaint.measureText("100")
        val leftValueW = textPaint.measureText(progress.toString())
        canvas.drawText(progress.toString(),measuredWidth - percentW - leftValueW,measuredHeight/2 + valueTextSize/3,textPaint)
        strokePaint.color = backColor
        // The track starts after the title plus spacing, shifted by half the stroke so the round
        // cap does not overlap the title.
        val startX = titleW + spacing + strokeWidth / 2
        val endX = measuredWidth - percentW - maxW - spacing
        canvas.drawLine(startX,(measuredHeight / 2).toFloat(),endX, (measuredHeight / 2).toFloat(),strokePaint)
        strokePaint.color = frontColor
        // For example, startX 100, endX 300 and progress 40 place the filled end at 100 + 200 * 40
        // / 100 = 180.
        canvas.drawLine(startX,(measuredHeight/2).toFloat(),startX + ((endX-startX)*progress/100),(measuredHeight/2).toFloat(),strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A zero size means the view is not laid out yet, so ready stays false and onDraw skips
        // drawing.
        if (measuredHeight == 0 || measuredWidth == 0) {
            return
        }
        ready = true
        val length = measuredHeight - paddingTop - paddingBottom - strokeWidth/2
        val rect = RectF(
                measuredWidth / 2 - length,
                paddingTop + strokeWidth / 2,
                measuredWidth / 2 + length,
                measuredHeight - paddingBottom + length)
    }

    /**
     * No invalidate is requested here, so the new colour shows on the next redraw.
     */
    fun setFrontColor(frontColor: Int) {
        this.frontColor = frontColor
    }

    /**
     * Animates to the new progress, capped at 100.
     */
    fun setNewProgress(theNewProgress: Int) {
        val actualProgress = Math.min(100, theNewProgress)
        // Returning early avoids restarting an animation when the target already matches.
        if (progress == actualProgress){
            return
        }
        if (animator != null) {
            animator!!.cancel()
        }
        // The animation starts from the currently displayed value, so an interrupted animation
        // continues from where it stopped.
        animator = ObjectAnimator.ofInt(this, "ObjectAnimatorProgress", progress, actualProgress)
        if (animator != null) {
            // The duration is 10 ms per unit of change, with a 100 ms floor. For example, 20 to 70
            // takes 500 ms, while 50 to 55 takes 100 ms.
            animator!!.duration = Math.max(Math.abs((actualProgress - progress) * 10L), 100L)
        }
        animator?.start()
    }

    /**
     * The ObjectAnimator finds this setter through the property name "ObjectAnimatorProgress", so
     * renaming it breaks the animation. postInvalidate lets it be called off the UI thread.
     */
    fun setObjectAnimatorProgress(value:Int){
        progress = value
        postInvalidate()
    }

    /**
     * Like setFrontColor, this does not invalidate, so the new title appears on the next redraw.
     */
    fun setTitle(title: String) {
        this.title = title
    }

}
