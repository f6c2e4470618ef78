/*
 * Draws a centred row of equally spaced dots, one per page, with a fully opaque dot at mPointIndex
 * painted over half-transparent ones. Setting mPointSum clears the cached layout and recomputes
 * the dot centres, which needs a measured size. Without one, onDraw computes the centres on the
 * first draw. Setting mPointIndex only triggers a redraw.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import cn.zalvelio.www.ezonrunning.common.R
import java.util.concurrent.CopyOnWriteArrayList

class ViewPagerPointIndicator @kotlin.jvm.JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var dotSpacing = 20
    private var dotSize = 20

    private var normalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var point0: PointF = PointF(0f, 0f)
    /**
     * Holds the dot centres cached by layoutPoints; the copy-on-write list lets iteration in
     * onDraw see a snapshot while layoutPoints rebuilds it.
     */
    private var points: CopyOnWriteArrayList<PointF> = CopyOnWriteArrayList()


    /**
     * This left margin is shared by layoutPoints and onDraw, so both place dots at the same
     * positions.
     */
    private var offsetX = 0

    var mPointSum: Int = 0
        set(value) {
            field = value
            // 重新布局
            laidOut = false
            layoutPoints()
            postInvalidate()
        }
    var mPointIndex: Int = 0
        set(value) {
            // The index is capped at mPointSum before the redraw.
            field = Math.min(value, mPointSum)
            postInvalidate()
        }

    // Points are computed once per layout; cleared when the point count changes
    private var laidOut = false

    init {
        dotSpacing = resources.getDimensionPixelSize(R.dimen.dp8)
        dotSize = resources.getDimensionPixelSize(R.dimen.dp8)
        normalPaint.style = Paint.Style.FILL
        normalPaint.color = 0xffffffff.toInt()
        normalPaint.alpha = 128

        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = 0xffffffff.toInt()
    }

    private fun layoutPoints() {
        if (measuredWidth == 0 || measuredHeight == 0 || mPointSum == 0) {
            return
        }
        // Once the centres are computed, they are kept until mPointSum changes, even if the view
        // is later remeasured.
        if (laidOut) {
            return
        }
        laidOut = true
        points.clear()
        // The margin centres the row. For example, width 200 with 3 dots of size 8 and spacing 8
        // gives (200 - 24 - 16) / 2 = 80.
        offsetX = (measuredWidth - dotSize * mPointSum - dotSpacing * (mPointSum - 1)) / 2
        for (index in 0 until mPointSum) {
            // Each centre is the margin plus index times (size + spacing), plus half a dot, placed
            // at the vertical middle.
            points.add(PointF(offsetX + index * dotSize + index * dotSpacing + dotSize / 2f, measuredHeight / 2f))
        }
    }

    private fun drawDot(canvas: Canvas, x: Float, y: Float, paint: Paint) {
        canvas.drawCircle(x, y, dotSize / 2f, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (measuredWidth == 0 || measuredHeight == 0 || mPointSum == 0) {
            return
        }
        layoutPoints()
        points.forEach {
            drawDot(canvas, it.x, it.y, normalPaint)
        }
        // The selected dot uses the same formula as layoutPoints, so it lands over the matching
        // dot without reading the list.
        canvas.drawCircle(offsetX + dotSize / 2f + mPointIndex * dotSize + mPointIndex * dotSpacing, measuredHeight / 2f, dotSize / 2f, selectedPaint)
    }

}
