/*
 * The view keeps its own copy of the samples and redraws the whole chart on every change. onDraw
 * picks between two kinds of selection: a touched range (rangeStart >= 0) overrides the
 * highlighted state, and setData and setLightSleepState clear the range so the state rule applies
 * again. A touch grows from the sample under the finger to its run of equal states and reports
 * only when that run changes, so a drag within one run sends nothing.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The night's sleep chart of SingleSleepFragment: one column per sample (a minute from the
 * start), coloured and sized by its state (1 deep, 2 light, else awake), the start and end times
 * under it. A state picked with setLightSleepState stands out, the others fade; a touch picks the
 * run of equal samples under the finger and reports it to the RangeListener as
 * (first index, last index, state).
 */
class SleepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val data = mutableListOf<SleepSample>()
    private var startTime = ""
    private var endTime = ""
    private var highlightState = 0
    /**
     * -1 means no range is picked; both ends are set together and both are inclusive.
     */
    private var rangeStart = -1
    private var rangeEnd = -1
    private var rangeListener: RangeListener? = null

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setData(list: List<SleepSample>) {
        data.clear()
        data.addAll(list)
        // A new data set clears the pick, so old indices are not applied to the new samples.
        rangeStart = -1
        rangeEnd = -1
        invalidate()
    }

    fun setStartTime(time: String?) {
        startTime = time ?: ""
        invalidate()
    }

    fun setEndTime(time: String?) {
        endTime = time ?: ""
        invalidate()
    }

    /** The state whose columns stand out (1 deep, 2 light, 3 awake); a picked range is cleared. */
    fun setLightSleepState(state: Int) {
        highlightState = state
        rangeStart = -1
        rangeEnd = -1
        invalidate()
    }

    fun setRangeListener(listener: RangeListener?) {
        rangeListener = listener
    }

    private fun colorOf(state: Int): Int = when (state) {
        1 -> Color.rgb(0x3F, 0x2A, 0xB5)
        2 -> Color.rgb(0x8E, 0x7C, 0xF0)
        else -> Color.rgb(0xF5, 0xB0, 0x41)
    }

    /** Deep sleep draws the tallest column, awake the shortest. */
    private fun heightRatioOf(state: Int): Float = when (state) {
        1 -> 1f
        2 -> 0.66f
        else -> 0.33f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // One line of text height is kept below the columns for the time labels.
        val textHeight = textPaint.fontSpacing
        val chartBottom = height - paddingBottom - textHeight
        val chartTop = paddingTop.toFloat()
        val left = paddingLeft.toFloat()
        val chartWidth = (width - paddingLeft - paddingRight).toFloat()
        if (data.isNotEmpty() && chartWidth > 0) {
            // The columns share the width equally: 480 samples in 240 px give 0.5 px each.
            val columnWidth = chartWidth / data.size
            data.forEachIndexed { index, sample ->
                val state = sample.sleepState
                // A picked range overrides the highlight; with no range, state 0 lights every
                // column.
                val picked = if (rangeStart >= 0) index in rangeStart..rangeEnd
                else highlightState == 0 || highlightState == state
                barPaint.color = colorOf(state)
                // Columns outside the selection keep their colour but drop to alpha 70 of 255.
                barPaint.alpha = if (picked) 255 else 70
                // Heights are ratios of the chart area, measured up from its bottom: in 150 px a
                // light column is about 99 px tall.
                val top = chartBottom - (chartBottom - chartTop) * heightRatioOf(state)
                canvas.drawRect(left + index * columnWidth, top, left + (index + 1) * columnWidth, chartBottom, barPaint)
            }
        }
        val baseline = height - paddingBottom - textPaint.descent()
        canvas.drawText(startTime, left, baseline, textPaint)
        // The end time is right-aligned to the inner right edge; both labels share a baseline just
        // above the bottom padding.
        canvas.drawText(endTime, width - paddingRight - textPaint.measureText(endTime), baseline, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no samples, touches go to the base view and no range can be picked.
        if (data.isEmpty()) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking the gesture while the finger sweeps across
                // the chart; it is released on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                val chartWidth = (width - paddingLeft - paddingRight).toFloat()
                if (chartWidth <= 0) return true
                // The x position maps to a column and is clamped, so a finger past either end
                // picks the first or last sample. With no padding, x 120 in 240 px with 480
                // samples gives index 240.
                val index = ((event.x - paddingLeft) / chartWidth * data.size).toInt().coerceIn(0, data.size - 1)
                val state = data[index].sleepState
                var start = index
                // Both scans stop at a change of state or at an end, which yields the longest run
                // that contains the touched sample.
                while (start > 0 && data[start - 1].sleepState == state) start--
                var end = index
                while (end < data.size - 1 && data[end + 1].sleepState == state) end++
                if (start != rangeStart || end != rangeEnd) {
                    // This is reached only when the run differs from the current pick, so moving
                    // within one run sends nothing.
                    rangeStart = start
                    rangeEnd = end
                    rangeListener?.onRange(start, end, state)
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
