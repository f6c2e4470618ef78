/*
 * Draws a horizontal line of evenly spaced points with a label under each, plus a highlight circle
 * that marks the selected point and can be dragged. setDataPointSize fills the points and decides
 * whether touches are handled at all, and onMeasure stores the width that every x calculation
 * splits into equal slots. A touch down animates the highlight toward the finger. A move makes it
 * follow the finger and reports each new point with data that it enters, and up or cancel snaps it
 * to the nearest point with data through snapToPoint. The highlight x lives in one field that the
 * animators change through setObjectAnimatorNewX, and onDraw reads that field on every frame.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.chart.IndicatorData
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.TypeFaceUtils

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * Reassigned on every draw: it is smallRadius when slots are wide enough, and otherwise a
     * third of the slot width.
     */
    private var currentRadius: Float// 当前圆指标的半径
    private val smallRadius: Float // 默认圆点的半径
    private var textSize: Float = 0f
    /**
     * True only when at least one point has data; while false, touches are not consumed and
     * setSelectPosition clears the selection.
     */
    private var hasSelectablePoint: Boolean = false
    /**
     * Measured height minus top and bottom padding, while viewWidth is the full measured width.
     */
    private var viewHeight = 0
    private var viewWidth = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clickListener: OnPointClickListener? = null
    /**
     * Number of equal slots the width is split into; setDataPointSize keeps it equal to
     * mData.size.
     */
    private var mDataPointSize = 1
    /**
     * -1 means nothing is selected, and onDraw then skips the highlight.
     */
    private var currentIndex = -1//当前点的坐标
    private val mData = mutableListOf<IndicatorData>()
    // 当前小圆点的x坐标
    private var mObjectAnimatorNewX = 0.0f
    /**
     * Animator that currently moves the highlight; it is cancelled before a new one is made, so
     * two animators never drive the same x.
     */
    private var mObjectAnimator: ValueAnimator? = null

    /**
     * 选中的颜色
     */
    private var highlightColor: Int

    /**
     * 默认选中的颜色
     */
    private var defaultSelectColor: Int

    /**
     * 默认未选中的颜色
     */
    private var defaultUnSelectColor: Int

    /**
     * 默认文字颜色
     */
    private var defaultTextColor: Int
    /**
     * Picks the point with data that is closest to the touch, reports it and animates the
     * highlight to its slot centre. Take a width of 500 and five points: each slot is 100 wide,
     * and x = 240 falls in slot 2 with offset 40. If only points 1 and 3 have data, both are one
     * slot away, and the offset being under half the slot (50) chooses point 1, while x = 260
     * would choose point 3.
     */
    private fun snapToPoint(event: MotionEvent) {
        val width = viewWidth.toFloat()
        val intervalX = width / mDataPointSize
        val offsetX = event.x % intervalX
        val half = intervalX / 2

        val left = offsetX < half

        // Clamped so that a touch past either end still maps to a real slot; callers only reach
        // this with at least one point, so the range is not empty.
        val dataIndex: Int = (event.x / intervalX).toInt().coerceIn(0, mData.size - 1)
        // 使用向右寻找
        val rightIndex = ((dataIndex until mData.size).find {
            val data = mData[it]
            data.haveData
        } ?: -1)
        // 使用向左寻找
        val leftIndex = ((dataIndex - 1 downTo 0).find {
            val data = mData[it]
            data.haveData
        } ?: -1)

        // When only one side has a point with data, maxOf returns that side's index because the
        // missing side is -1; when both exist the nearer one wins, and the touched slot itself
        // counts as distance zero on the right.
        val newX = if (rightIndex == -1 || leftIndex == -1) {
            maxOf(leftIndex, rightIndex)
        } else {
            val leftSpaceSize = dataIndex - leftIndex
            val rightSpaceSize = rightIndex - dataIndex

            // 离右边比较近
            if (rightSpaceSize < leftSpaceSize) {
                rightIndex
            } else if (rightSpaceSize > leftSpaceSize) {
                // 离左边比较近
                leftIndex
            } else { // 刚好
                // Equal distances are broken by which half of its slot the touch landed in.
                if (left) {
                    leftIndex
                } else {
                    rightIndex
                }
            }
        }

        // The listener only hears real points, but the index is stored and animated to in either
        // case.
        if (newX != -1) {
            clickListener?.onClick(newX)
        }

        currentIndex = newX

        // Centre of the chosen slot, the same formula that updateIndicatorX and onDraw use for
        // point positions.
        val realX = paddingLeft + currentIndex * intervalX + half
        animateIndicatorTo(realX)
    }

    /**
     * 平移动画
     */
    private fun animateIndicatorTo(newX: Float, fastAnim: Boolean = false) {
        mObjectAnimator?.cancel()
        // ObjectAnimator finds setObjectAnimatorNewX from this property name and calls it on each
        // frame, starting from wherever the highlight is now.
        mObjectAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorNewX", mObjectAnimatorNewX, newX)
        mObjectAnimator?.apply {
            interpolator = DecelerateInterpolator()
            // The short duration serves the jump on touch down; move events are ignored until that
            // jump finishes.
            this.duration = if (fastAnim) 100 else 200
            start()
        }
    }

    /**
     * Places the highlight on the centre of currentIndex's slot at once, without animation; it is
     * called after measuring and after setSelectPosition.
     */
    private fun updateIndicatorX() {
        if (mDataPointSize > 0) {
            val intervalX = viewWidth.toFloat() / mDataPointSize
            mObjectAnimatorNewX = paddingLeft + currentIndex * intervalX + intervalX / 2
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (viewWidth == 0) {
            return
        }

        canvas?.apply {
            // Vertical centre of the padded area raised by smallRadius; points, highlight and
            // labels all use this y.
            val lineY = viewHeight / 2 + paddingTop - smallRadius

            // 绘制持续线
            val startX = paddingLeft.toFloat()
            mPaint.color = defaultUnSelectColor
            drawLine(startX, lineY, startX + viewWidth, lineY, mPaint)

            if (mDataPointSize > 0) {
                // 绘制圆点
                val intervalX = viewWidth.toFloat() / mDataPointSize

                // 点的间距小于4个小圆半径就需要缩小
                if (intervalX < smallRadius * 4) {
                    // With smallRadius 10 and slots 24 wide, the radius becomes 8 and the labels
                    // shrink to three fifths of textSize.
                    mPaintText.textSize = textSize * 3 / 5
                    currentRadius = intervalX / 3
                } else {
                    mPaintText.textSize = textSize
                    currentRadius = smallRadius
                }

                mPaint.color = defaultSelectColor
                mPaintText.color = defaultSelectColor

                mData.indices.forEach {
                    mPaint.color = if (mData[it].haveData) defaultSelectColor else defaultUnSelectColor
                    // Centre of slot it, offset by the left padding.
                    val draw = intervalX * it + startX + intervalX / 2
                    // Points without data are drawn at half radius in the unselected colour.
                    drawCircle(
                        draw, lineY,
                        if (mData[it].haveData) currentRadius else currentRadius / 2,
                        mPaint
                    )
                    mPaintText.color = if (mData[it].haveData) defaultSelectColor else defaultTextColor
                    // Each label is centred under its point, one font height plus a point diameter
                    // below the line.
                    drawText(
                        mData[it].text,
                        draw - mPaintText.measureText(mData[it].text) / 2,
                        TypeFaceUtils.getFontHeight(mPaintText) + lineY + currentRadius * 2,
                        mPaintText
                    )
                }

                // Drawn last so the highlight covers the point beneath it; the size check guards
                // indices set through setSelectPosition, which does not limit them.
                if (currentIndex != -1) {
                    if (currentIndex < mData.size) {
                        mPaint.color = highlightColor
                        mPaintText.color = highlightColor
                        drawCircle(
                            mObjectAnimatorNewX, lineY, if (mData[currentIndex].haveData) currentRadius else currentRadius / 2,
                            mPaint
                        )

                    }

                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight - paddingTop - paddingBottom
        // Re-centres the highlight because slot width depends on the measured width.
        updateIndicatorX()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the whole gesture to other views when no point can be chosen.
        if (!hasSelectablePoint) {
            return false
        }
        parent?.apply {
            // Stops parents from taking over the drag once this view has started handling it.
            requestDisallowInterceptTouchEvent(true)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animateIndicatorTo(event.x, true)
            }
            MotionEvent.ACTION_UP -> {
                snapToPoint(event)
            }
            MotionEvent.ACTION_CANCEL -> {
                snapToPoint(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val objectAnim = mObjectAnimator
                // While the down animation runs, moves are consumed but ignored, so they do not
                // fight the animator over the highlight x.
                if (objectAnim != null && objectAnim.isRunning) {
                    return true
                }
                setObjectAnimatorNewX(event.x) // 每次直接移动到当前的坐标
                val intervalX = viewWidth.toFloat() / mDataPointSize
                // Unlike in snapToPoint this index is not clamped, so the range check below drops
                // touches beyond the last slot.
                val index = (event.x / intervalX).toInt()
                if (index in mData.indices) {
                    // Fires only on entering a different point that has data; points without data
                    // are passed over and the selection stays as it was.
                    if (mData[index].haveData && index != currentIndex) {
                        clickListener?.onClick(index)
                        currentIndex = index
                    }
                }
            }
        }

        return true
    }

    /**
     * Replaces all points and recomputes the slot count and whether any point can be chosen; an
     * empty list leaves nothing selectable.
     */
    fun setDataPointSize(newData:MutableList<IndicatorData>) {
        mData.clear()
        mData.addAll(newData)
        mDataPointSize = mData.size
        hasSelectablePoint = mData.any {
            it.haveData
        }
    }

    /**
     * Setter that the animators reach by reflection through the name ObjectAnimatorNewX;
     * postInvalidate lets it run from any thread.
     */
    fun setObjectAnimatorNewX(newX: Float) {
        mObjectAnimatorNewX = newX
        postInvalidate()
    }

    fun setOnPointClickListener(clickListener: OnPointClickListener) {
        this.clickListener = clickListener
    }

    /**
     * The value is not checked against the point count here; onDraw skips the highlight when the
     * index is out of range, and the listener is not called.
     */
    fun setSelectPosition(value: Int) {
        // 当没有可选中的点，不允许
        currentIndex = if (!hasSelectablePoint) {
            -1
        } else {
            value
        }
        updateIndicatorX()
    }

    interface OnPointClickListener {
        fun onClick(position: Int)
    }

    init {
        // Radius, text size and line width come from dimension resources; the highlight uses a
        // fixed colour resource, while the other colours are read from theme attributes.
        smallRadius = context.resources.getDimensionPixelSize(R.dimen.dp5).toFloat()
        currentRadius = smallRadius
        DeviceUtils.getScreenWidth(context)
        textSize = context.resources.getDimensionPixelSize(R.dimen.dp14).toFloat()
        mPaint.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp1).toFloat()
        mPaint.color = getColorFromAttr(R.attr.ezon_title_text_color )
        highlightColor = context.resources.getColor(R.color.blue_solid)
        defaultSelectColor = getColorFromAttr(R.attr.ezon_title_text_color )
        defaultTextColor = getColorFromAttr(R.attr.ezon_text_gray)
        defaultUnSelectColor = getColorFromAttr(R.attr.ezon_bg_system_gray)
        mPaintText.color = getColorFromAttr(R.attr.ezon_title_text_color )
    }
}
