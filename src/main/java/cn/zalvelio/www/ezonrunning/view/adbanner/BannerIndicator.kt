/*
 * Draws a row of dots, one per banner page, centred in the view. The current page's dot uses the
 * selected colour and the rest use the unselected colour. Colours, dot radius and gap come from
 * styleable attributes, with fallbacks. Callers set the dot count with setNumber, then move the
 * highlight with setPosition, which schedules a redraw; setNumber alone does not redraw.
 */
package cn.zalvelio.www.ezonrunning.view.adbanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import cn.zalvelio.www.ezonrunning.common.R

class BannerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private val selectColor: Int
    private val unselectedColor: Int
    private val radius: Float
    private val space: Float
    private var count: Int = 0
    private var position: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator)
        selectColor = typedArray.getColor(R.styleable.BannerIndicator_selectColor, Color.RED)
        unselectedColor = typedArray.getColor(R.styleable.BannerIndicator_unselectedColor, Color.BLACK)
        // The fallbacks 10 and 20 are used as pixel values as they stand.
        radius = typedArray.getDimension(R.styleable.BannerIndicator_radius, 10.0f)
        space = typedArray.getDimension(R.styleable.BannerIndicator_space, 20.0f)
        typedArray.recycle()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Left edge of the row is half the width minus half the row length. With count 3, radius
        // 10 and space 20 the row is 60 + 40 = 100 long, so it starts 50 px left of centre.
        val x = (width / 2).toFloat() - (radius * 2 * count + space * (count - 1)) / 2
        val y = (height / 2).toFloat()
        canvas.save()
        (0 until count).forEach {
            val selectColor = if (it == position) selectColor else unselectedColor
            paint.color = selectColor
            // Dot i's centre is the left edge plus (2i + 1) radii plus i gaps. With radius 10 and
            // space 20, dot 1 sits 30 + 20 = 50 px right of the edge.
            canvas.drawCircle(x + radius * (it * 2 + 1) + it * space, y, radius, paint)
        }
        canvas.restore()
    }

    fun setNumber(number: Int) {
        this.count = number
    }

    fun setPosition(position: Int) {
        this.position = position
        // postInvalidate lets this be called off the UI thread as well.
        postInvalidate()
    }

}
