/*
 * Draws a background ring and a progress arc around the image, animates progress changes and
 * rotates the whole view by rotateAngle. While showSyncImg is set and progress moves into 1 to 99,
 * a coroutine cycles six theme images every 400 ms. During that cycle the padding is cleared,
 * while normally three line widths of padding keep the image inside the ring. Progress and
 * rotation change through setObjectAnimatorNewProgress and setObjectAnimatorNewRoteto, which
 * ObjectAnimator reaches by the names ObjectAnimatorNewProgress and ObjectAnimatorNewRoteto; each
 * call posts a redraw.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.utils.ResourceUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import kotlin.math.abs
import kotlin.math.min

class ProgressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var progress = 0
    private var rotateAngle = 0f
    private var spinAnimator: ObjectAnimator? = null
    private var progressAnimator: ObjectAnimator? = null
    private var syncJob: Job? = null
    private var rotateJob: Job? = null
    private var rotateAnimator: ObjectAnimator? = null

    private var arcRect: RectF = RectF(0f, 0f, 0f, 0f)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineWidth = resources.getDimensionPixelSize(R.dimen.dp3).toFloat()
    private var syncImageIds: Array<Int> = arrayOf()
    var bgColor: Int = getColorFromAttr(R.attr.ezon_bg_system_gray)
        set(value) {
            field = value
            bgPaint.color = value
        }
    /**
     * Setting this colour drops the gradient shader. If needShader is true, the next onMeasure
     * puts the shader back and the plain colour is lost.
     */
    var progressColor: Int = getColorFromAttr(R.attr.ezon_sport_btn_top)
        set(value) {
            field = value
            progressPaint.shader = null
            progressPaint.color = field
        }
    private var gradientStartColor = 0
    private var gradientEndColor = 0
    var startAngle = -90
    var showSyncImg = false
    var needShader = true

    init {
        syncImageIds = arrayOf(
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing1),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing2),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing3),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing4),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing5),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing6),
        )

        gradientStartColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_top)
        gradientEndColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_top)

        bgPaint.style = Paint.Style.STROKE
        bgPaint.strokeWidth = lineWidth
        bgPaint.color = bgColor

        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = this.lineWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
        updatePadding()
    }

    /**
     * Cancels any rotation and resets the angle to 0 so the view is drawn upright again.
     */
    private fun stopRotation() {
        rotateAnimator?.removeAllListeners()
        rotateAnimator?.cancel()
        rotateAnimator = null
        setObjectAnimatorNewRoteto(0f)
        rotateJob?.cancel()
        rotateJob = null
    }

    private fun stopSyncJob() {
        syncJob?.cancel()
        syncJob = null
    }

    /**
     * This compares against the current progress before it changes. Values outside 1 to 99, such
     * as 0 or 100, stop the image cycle and restore the padding. The first value inside that range
     * starts the cycle, and later ones do nothing while syncJob exists.
     */
    private fun handleSyncProgress(newProgress: Int) {
        if (progress == newProgress || !showSyncImg) {
            return
        }
        if (1 > newProgress || 99 < newProgress) {
            stopSyncJob()
            updatePadding()
        } else if (null == syncJob) {
            // 避免进度在1~99间频繁 进去
            stopRotation()
            clearPadding()
            this.setImageResource(0)
            syncJob = launchGlobal {
                // index grows without bound and is wrapped by the array size: index 7 shows image
                // 7 % 6 = 1, the second one. The loop runs until the job is cancelled, and it
                // switches images on the main context.
                var index = 0
                while (true) {
                    withMainContext {
                        clearPadding()
                        setImageResource(syncImageIds[index % syncImageIds.size])
                    }
                    delay(400L)
                    index++
                }
            }
        }
    }

    fun updatePadding() {
        val dp = (lineWidth * 3).toInt()
        setPadding(dp, dp, dp, dp)
    }

    /**
     * Rotating before super.draw turns the image and both arcs together about the view centre.
     */
    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            canvas.rotate(rotateAngle, measuredWidth / 2f, measuredHeight / 2f);
        }
        super.draw(canvas)
    }

    fun clearPadding() {
        setPadding(0, 0, 0, 0)
    }

    fun animateProgress(newProgress: Int) {
        handleSyncProgress(newProgress)
        // Zero cancels a running progress animator and jumps straight to empty without animating.
        if (newProgress == 0) {
            progressAnimator?.cancel()
            setObjectAnimatorNewProgress(0)
            return
        }
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorNewProgress", progress, newProgress)
        // The speed is 20 ms per percent: 0 to 50 takes 1000 ms and 0 to 100 takes 2000 ms.
        progressAnimator?.duration = (abs(newProgress - progress) * 2000f / 100f).toLong()
        // Targets above 100 fill the whole ring and then reset to 0. Android also calls
        // onAnimationEnd on cancel, so cancelling such an animation sets progress to 0 before the
        // next animation reads its start value.
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (newProgress > 100) {
                    setObjectAnimatorNewProgress(0)
                }
            }
        })
        progressAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        spinAnimator?.removeAllListeners()
        spinAnimator?.cancel()
        spinAnimator = null

        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        progressAnimator = null

        stopRotation()
        stopSyncJob()
        super.onDetachedFromWindow()
    }

    /**
     * The arcs are drawn after the image, so they sit on top of it. Progress above 100 sweeps past
     * 360 degrees and draws a full ring.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val tempCanvas = canvas ?: return
        tempCanvas.drawArc(arcRect, startAngle.toFloat(), 360f, false, bgPaint)
        tempCanvas.drawArc(arcRect, startAngle.toFloat(), 360f * progress.toFloat() / 100f, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val bothLineWidth = this.lineWidth * 2
        // This value is the circle's diameter: the smaller side minus two line widths, centred in
        // the view. Example: 100×80 with lineWidth 3 gives 74, so left 13, top 3, right 87 and
        // bottom 77.
        val radius = min(measuredHeight, measuredWidth) - bothLineWidth
        arcRect.left = (measuredWidth - radius) / 2f
        arcRect.top = (measuredHeight - radius) / 2f
        arcRect.right = arcRect.left + radius
        arcRect.bottom = arcRect.top + radius
        if (needShader) {
            // The gradient runs vertically from the top of the circle to its bottom and is rebuilt
            // on every measure.
            progressPaint.shader = LinearGradient(
                arcRect.centerX(),
                arcRect.top,
                arcRect.centerX(),
                arcRect.bottom,
                this.gradientStartColor,
                this.gradientEndColor,
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * The angle is counted from 12 o'clock: 0 becomes -90, which is the top in canvas degrees.
     */
    fun setAngle(angle: Int) {
        startAngle = angle - 90
    }

    /**
     * Only the paints change here. arcRect picks up the new width on the next onMeasure, and the
     * padding on the next updatePadding call.
     */
    fun setLineWidth(value: Float) {
        lineWidth = value
        bgPaint.strokeWidth = value
        progressPaint.strokeWidth = this.lineWidth
    }

    fun setObjectAnimatorNewProgress(newProgress: Int) {
        progress = newProgress
        postInvalidate()
    }

    fun setObjectAnimatorNewRoteto(rote: Float) {
        this.rotateAngle = rote
        postInvalidate()
    }
}
