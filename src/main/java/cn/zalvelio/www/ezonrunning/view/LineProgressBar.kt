/*
 * Draws a thin horizontal bar whose filled length is a percentage of the view width, laid over a
 * faint track. animateProgress moves the value through an ObjectAnimator that calls
 * setObjectAnimatorNewProgress on each frame, and onDraw reads that value. onMeasure builds the
 * gradient shader that the fill uses.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.utils.ResourceUtil
import kotlin.math.abs

class LineProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val startColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_top)
    private val endColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_bottom)
    private var progress = 0
    private val strokeWidth = this.resources.getDimensionPixelSize(R.dimen.dp3).toFloat()
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradientShader: LinearGradient? = null
    private var progressAnimator: ObjectAnimator? = null

    init {
        progressPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@LineProgressBar.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        trackPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@LineProgressBar.strokeWidth
            // Black at alpha 64 out of 255, which gives a translucent track.
            color = Color.argb(64,0,0,0)
        }
    }

    fun animateProgress(theNewProgress : Int) {
        // Zero cancels a running animator and jumps straight to empty without animating.
        if (theNewProgress == 0) {
            progressAnimator?.cancel()
            setObjectAnimatorNewProgress(0)
            return
        }
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorNewProgress", progress, theNewProgress)
        progressAnimator?.apply {
            // 20 ms per point of change, so going from 30 to 80 takes 1000 ms.
            this.duration = (abs(theNewProgress - progress) * 2000f / 100f).toLong()
            this.addListener(object : AnimatorListenerAdapter() {
                // Targets over 100 drop back to empty once the animation ends. cancel also reaches
                // onAnimationEnd, so a replaced run with such a target resets as well.
                override fun onAnimationEnd(animation: Animator?) {
                    if (theNewProgress > 100) {
                        setObjectAnimatorNewProgress(0)
                    }
                }
            })
            start()
        }

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            progressPaint.strokeWidth = this@LineProgressBar.strokeWidth
            // At zero neither the track nor the fill is drawn.
            if (progress > 0) {
                drawLine(0f, measuredHeight/2f, measuredWidth.toFloat(), measuredHeight/2f, trackPaint)
                progressPaint.shader = gradientShader
                // Fill length is the width times progress/100, so values over 100 reach past the
                // view's width.
                drawLine(0f, measuredHeight/2f, measuredWidth * progress/100f, measuredHeight/2f, progressPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth == 0 || measuredHeight == 0) {
            return
        }

        // The colour change spans only the first hundredth of the width; CLAMP extends endColor
        // over the rest.
        gradientShader = LinearGradient(0f, measuredHeight/2f, measuredWidth/100f, measuredHeight/2f, startColor, endColor, Shader.TileMode.CLAMP)
    }

    /**
     * Setter found by name by the animator; postInvalidate schedules the redraw.
     */
    fun setObjectAnimatorNewProgress(progress : Int) {
        this.progress = progress
        postInvalidate()
    }

}
