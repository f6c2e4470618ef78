/*
 * Draws a falling-confetti animation of up to 120 particles in four shapes: dots, rotated
 * rectangles, ribbons and a looping stroked curve. runAnimationLoop runs a coroutine that repeats
 * one frame step: it moves finished particles into a reuse pool, advances the rest along their
 * quadratic paths, tops the list back up to 120 from the pool or from new instances, then waits 13
 * ms and posts a redraw. onDraw reads the same list while the loop changes it, so list changes and
 * indexed reads share one lock. stopAnimation cancels the loop, and detaching from the window also
 * empties the list and the pool.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.cyrorio.lib.base.utils.EZLog

import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList

import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.common.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 冠军 view
 */
class ChampionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    /**
     * Handle to the coroutine started by runAnimationLoop; stopAnimation cancels it.
     */
    private var job: Job? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Five resource colours; each new particle takes one at a random index from 0 to 4.
     */
    private val colors: Array<Int>
    private val starPath = Path()

    private val strokeWidth = 4f
    /**
     * Loop condition for the animation coroutine. Because init sets it to true, startAnimation
     * only restarts the loop after stopAnimation has run; the first run needs a direct call to
     * runAnimationLoop.
     */
    private var running = true
    /**
     * Guards the removal and refill of particles and pool against onDraw's size check and indexed
     * read, so both happen as one step.
     */
    private val lock = Any()

    // 速度相关
    private val speedRange: Float // 速度范围
    private val slowSpeed: Float
    private val fastSpeed: Float
    private var needSpawn = true // 是否为第一批生成的粒子


    // 圆点，矩形，彩条，曲线
    private val circleType = 0
    private val rectType = 1
    private val ribbonType = 2
    private val starType = 3
    /**
     * Copy-on-write, so the advance loop can iterate a snapshot without holding the lock while
     * onDraw reads by index.
     */
    private val particles = CopyOnWriteArrayList<Particle>()

    /**
     * Finished particles wait here and are popped last-in first-out when the list is refilled, so
     * Particle objects and their Paths are reused, not reallocated.
     */
    private val pool = Stack<Particle>()
    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * Counts Particle constructions; it only grows when the pool is empty during a refill.
     */
    private var lifeCount = 0

    init {
        val scaleRangeLen = resources.getDimensionPixelSize(R.dimen.dp100) / 2
        val c1 = resources.getColor(R.color.champion_color1)
        val c2 = resources.getColor(R.color.champion_color2)
        val c3 = resources.getColor(R.color.champion_color3)
        val c4 = resources.getColor(R.color.champion_color4)
        val c5 = resources.getColor(R.color.champion_color5)
        colors = arrayOf(c1, c2, c3, c4, c5)

        paint.apply {
            isAntiAlias = true
            color = resources.getColor(R.color.red_hr)
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
        }

        setLayerType(LAYER_TYPE_HARDWARE, null)
        // The curve is in its own coordinates, about 20..92 by 1..56; onDraw translates its
        // origin, not its centre, to the particle position.
        starPath.moveTo(20f, 26f)
        starPath.quadTo(36f, 1f, 50f, 30f)
        starPath.quadTo(40f, 55f, 32f, 32f)
        starPath.quadTo(53f, 3f, 78f, 36f)
        starPath.quadTo(68f, 56f, 60f, 34f)
        starPath.quadTo(83f, 2f, 92f, 32f)
        running = true
        // Each particle's per-frame progress step is random in [0.0005, 0.0025), so with duration
        // 1 a particle lives about 400 to 2000 frames, each at least 13 ms apart.
        speedRange = 0.002f
        slowSpeed = 0.0005f
        fastSpeed = 0.0005f
    }

    /**
     * Stops the loop before the view leaves the window and drops all particles, so a later
     * startAnimation refills from an empty pool.
     */
    override fun onDetachedFromWindow() {
        clearParticles()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            var i = 0
            var p: Particle? = null
            while (i < particles.size) {
                // The size is checked again inside the lock because the loop may have removed
                // particles after the while condition was tested.
                synchronized(lock) {
                    if (i < particles.size) {
                        p = particles[i]
                    }
                }
                p?.let {
                    paint.color = it.color
                    paint.alpha = it.alpha
                    paint.style = it.style
                    paint.strokeWidth = strokeWidth

                    when (it.shapeType) {
                        circleType -> {
                            canvas.drawCircle(it.x, it.y, it.radius, paint)
                        }
                        rectType, ribbonType -> {
                            canvas.save()
                            // Rotates about the centre of the bounds that advance computed, so
                            // rectangles and ribbons spin in place.
                            canvas.rotate(it.rotation, it.bounds.centerX(), it.bounds.centerY())
                            canvas.drawRect(it.bounds, paint)
                            canvas.restore()
                        }
                        starType -> {
                            // Curves are drawn as strokes at twice the normal width.
                            paint.strokeWidth = strokeWidth * 2
                            canvas.save()
                            canvas.translate(it.x, it.y)
                            canvas.rotate(it.rotation)
                            canvas.drawPath(starPath, paint)
                            canvas.restore()
                        }
                    }
                    i++
                }
            }
        }
    }

    /**
     * Stops first so the loop cannot refill the list while it is being emptied.
     */
    private fun clearParticles() {
        stopAnimation()
        synchronized(lock) {
            particles.clear()
            pool.clear()
        }
    }

    fun stopAnimation() {
        if (running) {
            running = false
            job?.cancel()
        }
    }

    fun setProgress(progress: Float){
        postInvalidate()
    }

    fun startAnimation() {
        if (!running) {
            running = true
            runAnimationLoop()
        }
    }

    /**
     * Each pass is one frame; the first frame starts 100 ms after launch.
     */
    fun runAnimationLoop() {
        job = launchGlobal {
            delay(100)
            val startPoint = PointF()
            val endPoint = PointF()
            while (running) {
                // 回收
                synchronized(lock) {
                    // Finished particles are collected first and removed in one call.
                    val deadP = ArrayList<Particle>()
                    for (p in particles) {
                        if (p.isFinished) {
                            deadP.add(p)
                        }
                    }
                    pool.addAll(deadP)
                    particles.removeAll(deadP)
                }

                // Advances outside the lock; the copy-on-write iterator sees the list as it was
                // when the loop began.
                for (p in particles) {
                    p.advance()
                }

                // 增加
                synchronized(lock) {
                    // A new particle is drawn once at its reInit values, at y = -100 above the
                    // view, before its first advance.
                    while (particles.size < 120) {
                        val index = (Math.random() * colors.size).toInt()
                        val style = Paint.Style.FILL
                        val rotation = (Math.random() * 360).toFloat()
                        // rand is in [0, 3.2): values from 3 choose the curve (1 in 16), otherwise
                        // the integer part picks dot, rectangle or ribbon, e.g. 2.7 gives ribbon
                        // and 3.1 gives curve.
                        val rand = Math.random() * 3.2f
                        val shapeType = if (rand >= 3) starType else rand.toInt()
                        // needSpawn selects the base speed for the first batch only; it is cleared
                        // after that batch.
                        val speed = Math.random().toFloat() * speedRange + (if (needSpawn) slowSpeed else fastSpeed)
                        val p = if (pool.isNotEmpty()) {
                            pool.pop()
                        } else {
                            Particle()
                        }

                        p.setRecycled(needSpawn)

                        startPoint.apply {
                            // Start and end x are random across the measured width; before layout
                            // that width is 0, so all paths start and end at x = 0.
                            this.x = (Math.random() * measuredWidth).toFloat()
                            this.y = -100f
                        }

                        endPoint.apply {
                            this.x = (Math.random() * measuredWidth).toFloat()
                            this.y = measuredHeight + 100.toFloat()
                        }

                        when (shapeType) {
                            circleType -> {
                                // 圆点
                                p.reInit(
                                        shapeType = shapeType,
                                        startX = startPoint.x,
                                        startY = startPoint.y,
                                        radius = (15 * Math.random()).toFloat() + 5f,
                                        progress = 0f,
                                        alpha = 155,
                                        duration = 1f,
                                        progressStep = speed,
                                        color = colors[index],
                                        style = style
                                )
                            }
                            rectType -> {
                                // 矩形
                                val width = (10 * Math.random()).toFloat() + 5f
                                val height = (15 * Math.random()).toFloat() + 5f
                                // halfSize is a half-width in [5, 15) and radius a half-height in
                                // [5, 20), so bounds are twice those sizes.
                                p.reInit(
                                        shapeType = shapeType,
                                        startX = startPoint.x,
                                        startY = startPoint.y,
                                        radius = height,
                                        progress = 0f,
                                        alpha = 155,
                                        duration = 1f,
                                        progressStep = speed,
                                        color = colors[index],
                                        style = style,
                                        halfSize = width,
                                        rotation = rotation)
                            }
                            ribbonType -> {
                                //彩条
                                val width = (10 * Math.random()).toFloat() + 5f
                                val height = (15 * Math.random()).toFloat() + 5f
                                p.reInit(
                                        shapeType = shapeType,
                                        startX = startPoint.x,
                                        startY = startPoint.y,
                                        radius = height,
                                        progress = 0f,
                                        alpha = 155,
                                        duration = 1f,
                                        progressStep = speed,
                                        color = colors[index],
                                        style = style,
                                        halfSize = width,
                                        rotation = rotation)
                            }
                            starType -> {
                                // 曲线
                                val size = (15 * Math.random()).toFloat() + 5f
                                p.reInit(
                                        shapeType = shapeType,
                                        startX = startPoint.x,
                                        startY = startPoint.y,
                                        radius = size,
                                        progress = 0f,
                                        alpha = 155,
                                        duration = 1f,
                                        progressStep = speed,
                                        color = colors[index],
                                        style = Paint.Style.STROKE,
                                        rotation = rotation)
                            }
                        }
                        // Must follow reInit, because the path starts at the startX and startY
                        // that reInit has just stored.
                        p.buildPath(endPoint)
                        particles.add(p)
                    }
                    needSpawn = false
                }

                // Checked again so a stopped animation posts no final redraw.
                if (running) {
                    delay(13)
                    postInvalidate()
                }
            }
        }
    }

    /**
     * Inner class, so advance uses the view's shared interpolator and constructions bump the
     * view's lifeCount.
     */
    private open inner class Particle {
        init{
            lifeCount++
            EZLog.d("Life lifeCount :${lifeCount}")
        }

        var shapeType: Int = 0
        var x = 0f // 实时变化x ,渲染用
        var y = 0f // 实时变化y ,渲染用
        var startX = 0f
        var startY = 0f
        var radius = 0f // 半径
        var path = Path() // 运动轨迹
        var progress = 0f // 小球进度
        var alpha = 0 // 透明度
        var duration = 0f // 持续时间
        var progressStep = 0f // 每次的进度步长
        var color = 0 // 颜色
        var halfSize: Float = 0f // 矩形和平行四边形变体的宽
        var rotation: Float = 0f
        var style: Paint.Style = Paint.Style.FILL
        private val posBuffer = FloatArray(2) // 位置buffer

        private val tanBuffer = FloatArray(2) // 斜率 buffer

        /**
         * Measures the particle's path; buildPath resets it to the new path, which length and
         * position lookups need.
         */
        var measure = PathMeasure(path, false)


        /**
         * Strictly greater, so a particle is drawn once more when progress equals duration.
         */
        val isFinished: Boolean
            get() = progress > duration

        val bounds = RectF()

        /**
         * halfSize defaults to radius, so dots get square bounds.
         */
        fun reInit(shapeType:Int, startX: Float, startY: Float, radius: Float, progress: Float, alpha: Int, duration: Float, progressStep: Float, color: Int, style: Paint.Style, halfSize: Float = radius, rotation: Float = 0f) {
            this.shapeType = shapeType
            this.radius = radius
            this.startX = startX
            this.startY = startY
            this.x = startX
            this.y = startY
            this.progress = progress
            this.alpha = alpha
            this.duration = duration
            this.progressStep = progressStep
            this.color = color
            this.halfSize = halfSize
            this.rotation = rotation
            this.style = style
        }

        fun buildPath(point: PointF) {
            path.reset()
            path.moveTo(startX, startY)
            // Control point is the midpoint of start and end shifted by a random offset in [-400,
            // 400) on each axis. E.g. start (100, -100) and end (500, 1100) give midpoint (300,
            // 500), curved by up to 400 px each way.
            path.quadTo((startX + (point.x - startX) / 2f + Math.random() * 800 - 400).toFloat(),
                    (startY + (point.y - startY) / 2f - (Math.random() * 800 - 400)).toFloat(),
                    point.x,
                    point.y)
            measure.setPath(path, false)
        }

        fun setRecycled(needSpawn: Boolean) {
            // 复用时无需额外重置
        }

        /**
         * Call only after buildPath, since the position comes from the measured path.
         */
        open fun advance() {
            progress += progressStep // 当前进度
            val linearProgress = progress / duration // 当前百分比进度
            // Eases the linear fraction, so particles start slow, speed up mid-path and slow near
            // the end.
            val radio = interpolator.getInterpolation(linearProgress) // 进度变化规则
            // Alpha falls from 235 at the start and reaches the floor of 20 at about 0.705 eased
            // progress (235 - 0.705 * 305 ≈ 20).
            val newAlpha = 235 - (radio * 305).toInt() // 随着进度变大，透明度变小；
            alpha = Math.max(newAlpha, 20) // 依然保留一点透明度[20-235]
            // Moves the particle to the eased fraction of the path length; the tangent is read but
            // not used.
            measure.getPosTan(radio * measure.length, posBuffer, tanBuffer)
            x = posBuffer[0]
            y = posBuffer[1]

            // Bounds are rebuilt around the new position each frame, and onDraw draws rectangles
            // and ribbons from them.
            bounds.left = x - halfSize
            bounds.right = x + halfSize
            bounds.top = y - radius
            bounds.bottom = y + radius
        }

    }
}
